/*
 * Lets the user pan the image with one finger and pinch-zoom it with two by rewriting the image
 * matrix on each touch event. At the start of a gesture the current image matrix is copied into
 * currentmatrix. Each move then rebuilds matrix from that snapshot plus the total offset or scale
 * since the start, so changes do not compound between events. mode tracks which gesture is active
 * and resets to 0 when any finger lifts.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DragZoomImageView extends ImageView implements View.OnTouchListener {
    private static final int mode_drag = 1;
    private static final int mode_zoom = 2;
    /**
     * 0 means no gesture, so moves are ignored until the next first-finger down.
     */
    private int mode = 0;
    private PointF startpoint = new PointF();
    private Matrix matrix = new Matrix();
    private Matrix currentmatrix = new Matrix();
    private float startdis;
    private PointF midpoint;

    public DragZoomImageView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public DragZoomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    private onTouchDownListener listener;

    public void setListener(onTouchDownListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps parent views from taking over the gesture, for example a scrolling container
        // intercepting a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchDown();
                }
                mode = mode_drag;
                currentmatrix.set(this.getImageMatrix());
                startpoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startdis = distance(event);
                // Below 10 px between fingers no midpoint or snapshot is taken, and the gesture
                // stays a drag.
                if (startdis > 10f) {
                    mode = mode_zoom;
                    midpoint = mid(event);
                    currentmatrix.set(this.getImageMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == mode_drag) {
                    float dx = event.getX() - startpoint.x;
                    float dy = event.getY() - startpoint.y;
                    // Example: a down at (100, 100) and a move to (130, 90) give dx 30 and dy -10,
                    // applied to the snapshot rather than to the previous move's result.
                    matrix.set(currentmatrix);
                    matrix.postTranslate(dx, dy);
                } else if (mode == mode_zoom) {
                    float enddis = distance(event);
                    if (enddis > 10f) {
                        // Example: fingers 200 px apart at pointer down and 300 px apart now give
                        // a scale of 1.5, centered on the midpoint fixed at pointer down.
                        float scale = enddis / startdis;
                        matrix.set(currentmatrix);
                        matrix.postScale(scale, scale, midpoint.x, midpoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
        }

        // Runs for every event, including down and up, and applies whatever matrix last holds.
        // Returning true consumes the whole event stream.
        this.setImageMatrix(matrix);
        return true;
    }

    /**
     * Euclidean distance between pointer indices 0 and 1, so the event must carry at least two
     * pointers.
     */
    private float distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private PointF mid(MotionEvent event) {
        float midx = (event.getX(1) + event.getX(0)) / 2;
        float midy = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midx, midy);
    }

    public interface onTouchDownListener {
        void onTouchDown();
    }

}
