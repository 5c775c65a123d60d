/*
 * Wraps a VideoView with a cover image and a mask that are shown whenever playback is not running,
 * and tracks the playback state in playStatus. The layout is inflated and bound only in the
 * (Context, AttributeSet) constructor, which the framework uses when the view is declared in XML.
 * The caller must run initVideoView before startVideo, because startVideo reads the URI it stores.
 * startVideo, pauseVideo and stopVideo move playStatus between 0, PLAYING, PAUSE and STOP, and the
 * MediaPlayer callbacks move it to STOP. MyVideoViewListener is told of the duration when the
 * video is prepared, of completion, and of errors.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.LogUtils;

public class MyVideoView extends RelativeLayout {

    /**
     * These values and 0 are the only values playStatus takes, and each public control method
     * checks them before it acts.
     */
    public static final int PLAYING = 1;
    public static final int PAUSE = 2;
    public static final int STOP = 3;

    View view;
    // 0 means the video has not been loaded yet
    int playStatus = 0;

    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.video_mask)
    View videoMask;

    private MyVideoViewListener listener;

    /**
     * Set by initVideoView; startVideo dereferences it whenever playStatus is 0 or STOP.
     */
    Uri mVideoUri = null;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children directly, and ButterKnife.bind
        // must run before init so the bound views are non-null when the listeners are registered
        // on videoView.
        view = LayoutInflater.from(context).inflate(R.layout.my_video_view, this);
        ButterKnife.bind(this, view);
        init(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs){
        initListener();
    }

    private void initListener() {
        // getDuration on a prepared VideoView gives milliseconds, so this is the value the
        // listener receives as time.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(listener != null && videoView != null){
                    listener.onVideoPreparedListener(videoView.getDuration());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Moving to STOP makes the next startVideo set the path again and play from the
                // start, and stopVideoView shows the cover again.
                if (ivVideo != null) {
                    playStatus = STOP;
                    stopVideoView();
                    if (listener != null) {
                        listener.onVideoPlayCompletedListener();
                    }
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells MediaPlayer the error is handled, so the completion
                // callback does not follow. With no listener it returns false and leaves the error
                // to VideoView's default handling.
                stopVideoView();
                playStatus = STOP;
                if(listener != null) {
                    listener.onVideoErrorListener();
                    return true;
                }
                return false;
            }
        });
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setListener(MyVideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * loadPictureMode 0 always loads coverUrl, and 1 loads it only on Wi-Fi. Any other mode, or
     * mode 1 on cellular, loads an empty string, and because the placeholder and the error image
     * are both default_cover, that cover stays shown.
     */
    public void initVideoView(String video, String coverUrl, int loadPictureMode){
        mVideoUri = Uri.parse(video);

        Glide.with(getContext())
                .load(loadPictureMode == 0 || (loadPictureMode == 1 && DeviceUtils.isWifi(getContext())) ? coverUrl : "")
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .into(ivVideo);
        ivVideo.setVisibility(View.VISIBLE);
        videoMask.setVisibility(View.VISIBLE);
    }

    /**
     * startVideoView and stopVideoView only hide or show the cover and mask; they do not touch
     * playback.
     */
    private void startVideoView(){
        ivVideo.setVisibility(View.GONE);
        videoMask.setVisibility(View.GONE);
    }

    private void stopVideoView(){
        ivVideo.setVisibility(View.VISIBLE);
        videoMask.setVisibility(View.VISIBLE);
    }

    public void startVideo(){
        // From PAUSE this only resumes at the current position, while from 0 or STOP it first
        // reloads the path. Calling it while PLAYING does nothing.
        if(STOP == playStatus || PAUSE == playStatus || playStatus == 0){
            startVideoView();

            if(STOP == playStatus || playStatus == 0){
                LogUtils.show("video stop - start");
                videoView.setVideoPath(mVideoUri.toString());
            }
            videoView.start();
            playStatus = PLAYING;
        }
    }


    public void pauseVideo(){
        // This only acts while PLAYING, so calling it while paused or stopped leaves the state
        // unchanged; stopVideo follows the same rule.
        if(PLAYING == playStatus){
            stopVideoView();
            videoView.pause();
            playStatus = PAUSE;
        }
    }

    public void stopVideo(){
        if(PLAYING == playStatus){
            stopVideoView();
            videoView.stopPlayback();
            playStatus = STOP;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // stopVideo only releases playback that is running. playStatus is then forced to STOP in
        // every case, so a view that is attached again reloads the path.
        if (videoView != null) {
            LogUtils.show("myVideo destroy");
            stopVideo();
        }
        playStatus = STOP;
        super.onDetachedFromWindow();
    }

    public void onPause(){
        // This forwards the host's pause. onResume is empty, so the caller has to call startVideo
        // to resume playback.
        pauseVideo();
    }

    public void onResume(){

    }

    /**
     * time in onVideoPreparedListener is the duration in milliseconds.
     */
    public interface MyVideoViewListener{
        void onVideoErrorListener();
        void onVideoPreparedListener(int time);
        void onVideoPlayCompletedListener();
    }
}
