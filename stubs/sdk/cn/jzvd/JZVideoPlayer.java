/*
 * Plays one url in a VideoView, and startVideo first releases the static current player.
 * Completion or error ends playback. Unlike the library, setUp here ignores its screen and title
 * arguments.
 */
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Stand-in for the JZVideoPlayer SDK's player: a VideoView with the normal, playing and error
 * states. One player plays at a time.
 */
public abstract class JZVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_PLAYING = 1;
    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_ERROR = 2;
    private static JZVideoPlayer current;

    public int currentState = CURRENT_STATE_NORMAL;
    private String url;
    private final VideoView videoView;

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onStateError();
                return true;
            }
        });
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    public void setUp(String url, int screen, String title) {
        this.url = url;
    }

    public void startVideo() {
        releaseAllVideos();
        if (TextUtils.isEmpty(url)) {
            onStateError();
            return;
        }
        current = this;
        videoView.setVideoPath(url);
        videoView.start();
        onStatePlaying();
    }

    public void release() {
        if (currentState == CURRENT_STATE_NORMAL) {
            return;
        }
        stop();
        onStateNormal();
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onStateError() {
        stop();
        currentState = CURRENT_STATE_ERROR;
    }

    private void stop() {
        if (current == this) {
            current = null;
        }
        videoView.stopPlayback();
    }
}
