/*
 * Lays a cover image and a text button over the player, and the state callbacks hide the cover
 * while it plays and switch the label; the library's start button is an image, not text.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the JZVideoPlayer SDK's standard player: a cover picture over the video, hidden
 * while it plays, and a button that starts or stops it.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer implements View.OnClickListener {
    public ImageView thumbImageView;
    public final TextView startButton;

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("播放");
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundColor(0x99000000);
        startButton.setPadding(24, 12, 24, 12);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        if (currentState == CURRENT_STATE_PLAYING) {
            release();
        } else {
            startVideo();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        showCover(true);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        showCover(false);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        showCover(true);
    }

    private void showCover(boolean show) {
        thumbImageView.setVisibility(show ? VISIBLE : GONE);
        startButton.setText(show ? "播放" : "停止");
    }
}
