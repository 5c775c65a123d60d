/*
 * Extends the library's standard player: start-button presses are handled here instead of by the
 * library, and the normal and error state callbacks also notify an optional listener after the
 * library's own handling.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The list's video player. The listener hears every press of the start button, before the player
 * starts or stops, and hears when the video stops or fails.
 */
public class MyJCVideoPlayer extends JZVideoPlayerStandard {

    private onVideoPlayListener listener;

    public MyJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(onVideoPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every other view keeps the library's click handling.
        if (v != startButton) {
            super.onClick(v);
            return;
        }
        // The state is read before the listener runs, so the choice below uses the state at the
        // press.
        boolean playing = currentState == CURRENT_STATE_PLAYING;
        if (listener != null) {
            listener.onClickStartPlay();
        }
        // Playing releases the player; any other state starts it with startVideo.
        if (playing) {
            release();
        } else {
            startVideo();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (listener != null) {
            listener.onStopPlay();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (listener != null) {
            listener.onErrorPlay();
        }
    }

    public interface onVideoPlayListener {
        void onClickStartPlay();

        void onStopPlay();

        void onErrorPlay();
    }
}
