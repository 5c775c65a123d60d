/*
 * Plays a video from a network address in a VideoView and lets the user play, pause and stop it
 * with three buttons. initListener attaches the prepared, completion and error listeners and sets
 * a first video path. When the player is prepared it is stored, muted, and given listeners that
 * log buffering and seek progress. The play button switches to a second address and starts
 * playback, pause logs the position and duration, and stop ends playback.
 */
package com.dalvito.taochengbao.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.ToastUtils;

public class TestActivity extends BaseActivity {
    @BindView(R.id.videoView)
    VideoView videoView;
    MediaController controller;
    /**
     * Holds the player handed to the most recent onPrepared call and stays null until the first
     * preparation.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain videoView, btn_play, btn_pause and btn_stop, because the binder
        // uses required lookups that fail when an id is missing.
        return R.layout.activity_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        new MediaController(this);
    }

    @Override
    protected void initListener() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Replaced on each preparation, since setting a new URI on the VideoView prepares
                // a new player.
                TestActivity.this.mediaPlayer = mediaPlayer;
                ToastUtils.show(TestActivity.this,"开始播放");
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        LogUtils.show("onBufferingUpdate : " + percent);
                    }
                });

                //设置视频播放监听器，当视频刚才拖到到滑动条指定的位置时触发OnSeekComplete事件。
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        LogUtils.show("setOnSeekCompleteListener position : " + mp.getCurrentPosition());
                    }
                });
                // Mutes both the left and right channel; this runs on every preparation, so each
                // newly loaded video starts silent.
                mediaPlayer.setVolume(0,0);
            }
        });
        /**
         * 视频播放完成后，显示对应的文字。
         */
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ToastUtils.show(TestActivity.this, "播放完毕");
            }
        });
        /**
         * 出现播放错误时，显示错误信息。
         */
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtils.show(TestActivity.this,"onError: "+ what + " , " + extra);
                // Only these two codes get a second, specific toast; any other code shows just the
                // generic toast above.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    ToastUtils.show(TestActivity.this,"Media Error,Server Died" + extra);
                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    ToastUtils.show(TestActivity.this,"Media Error,Error Unknown " + extra);
                }
                // Returning true marks the error as handled, so the completion listener is not
                // called and VideoView shows no default error dialog.
                return true;
            }
        });

        Uri mVideoUri = Uri.parse("http://203.0.113.25/video/sample.mp4");

        // Starts asynchronous preparation; the listeners are attached first so that onPrepared and
        // onError catch this load.
        videoView.setVideoPath(mVideoUri.toString());
    }

    @OnClick(R.id.btn_play)
    public void onCLickplay() {


        Uri uri = Uri.parse("http://flashmedia.eastday.com/newdate/news/2016-11/shznews1125-19.mp4");

        // Replaces the current source, and start() may be called before preparation because
        // VideoView defers it until the player is ready.
        videoView.setVideoURI(uri);
        videoView.start();

        videoView.requestFocus();
    }

    @OnClick(R.id.btn_pause)
    public void onClickPause() {
        videoView.pause();
        // Logs the position in milliseconds, even though the label says OnStop.
        LogUtils.show("OnStop: mPositionWhenPaused = " + videoView.getCurrentPosition());

        // getDuration returns -1 while the player is not prepared, for example after stop.
        LogUtils.show("OnStop: getDuration  = " + videoView.getDuration() + "ms");
    }

    @OnClick(R.id.btn_stop)
    public void onClickStop() {
        // Releases the player, so pause and position calls do nothing until play sets a URI again.
        videoView.stopPlayback();
    }
}
