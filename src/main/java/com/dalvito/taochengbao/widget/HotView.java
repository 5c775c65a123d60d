/*
 * TextView that shows a hot-search keyword on a filled rounded background whose color and intended
 * width grow with the keyword's percent. initHotKey stores the key and width bounds, sets the text
 * and blends the color from gray toward red. getMesureWidth then maps the same percent into the
 * width range for callers that lay the views out. Clicks report the stored key to the listener.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.HotKey;

public class HotView extends TextView {
    private int color;

    public HotView(Context context) {
        super(context);
        init();
    }

    public HotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        color = getResources().getColor(R.color.C7);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }


    @Override
    public void draw(final Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setColor(color);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());// 设置个新的长方形
        // Drawn before super.draw so the text is painted on top of the rounded background; both
        // corner radii use the M32 dimension.
        canvas.drawRoundRect(rectF, getResources().getDimensionPixelSize(R.dimen.M32), getResources().getDimensionPixelSize(R.dimen.M32), paint);//第二个参数是x半径，第三个参数是y半径

        super.draw(canvas);
    }

    private HotKey item;
    private int max, min;

    public void initHotKey(int maxWidth, int minWidth, HotKey key) {
        item = key;
        max = maxWidth;
        min = minWidth;
        setText(key.key);
        setMesureColor(key.percent);
    }
    /**
     * Width is linear in percent and truncated: min 100, max 300 and percent 0.25 give 150.
     * initHotKey must be called first, because item is null until then.
     */
    public int getMesureWidth() {
        return (int) (min + (max - min) * item.percent);
    }

    public int getMin(){
        return min;
    }
    private void setMesureColor(double percent) {
        int mRed = Color.rgb(254, 78, 80);
        int mR = (mRed >> 16) & 0xFF;
        int mG = (mRed >> 8) & 0xFF;
        int mB = (mRed >> 0) & 0xFF;

        int sRed = Color.rgb(190, 190, 190);
        int sR = (sRed >> 16) & 0xFF;
        int sG = (sRed >> 8) & 0xFF;
        int sB = (sRed >> 0) & 0xFF;

        // Each channel moves from gray at percent 0 to red at percent 1; for example, percent 0.5
        // gives (222, 134, 135).
        int r = (int) (sR + (mR - sR) * percent);
        int g = (int) (sG + (mG - sG) * percent);
        int b = (int) (sB + (mB - sB) * percent);
        setColor(Color.rgb(r, g, b));
    }

    public void setOnClickHotKeyListerner(final onClickHotKeyListener l) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    // item is read at click time, so the key from the latest initHotKey call is
                    // the one reported.
                    l.onClickHotKey(item);
                }
            }
        });
    }

    public interface onClickHotKeyListener {
        void onClickHotKey(HotKey item);
    }
}
