/*
 * Wraps one content view below a fixed-height ImageView that shows RefreshViewX, and moves the
 * content down as the user drags from the top. Touches are intercepted only when the content
 * cannot scroll up any further. Each move sets the offset and the drawable's percent. On release,
 * the view either starts refreshing, parking the content at mTotalDragDistance and calling the
 * listener, or animates back to 0. The caller ends a refresh with setRefreshing(false). Every
 * offset change goes through setTargetOffsetTop, so the content and the drawable move together and
 * mCurrentOffsetTop stays the layout position.
 */
package org.garlania.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pull-to-refresh container around one list. Pulling the list down past the drag distance starts
 * a refresh; RefreshViewX draws the indicator in the gap above the list.
 */
public class PullToRefreshViewX extends ViewGroup {

    /**
     * The content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 300;

    /**
     * 64 dp in pixels: the refresh view's height, the refreshing offset and the trigger point all
     * use it.
     */
    private final int mTotalDragDistance;
    private final int mTouchSlop;
    private final RefreshViewX mRefreshDrawable;
    private final ImageView mRefreshView;
    private View mTarget;
    /**
     * Current downward shift of the content; onLayout reads it again so that a relayout keeps the
     * shift.
     */
    private int mCurrentOffsetTop;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private boolean mRefreshing;
    private ValueAnimator mAnimator;
    private OnRefreshListener mListener;

    public PullToRefreshViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTotalDragDistance = RefreshViewX.dip2px(context, 64);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDrawable = new RefreshViewX(context, this);
        mRefreshView = new ImageView(context);
        mRefreshView.setImageDrawable(mRefreshDrawable);
        addView(mRefreshView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the refresh view added in the constructor, so the first inflated child, the
        // list, is at index 1.
        mTarget = getChildAt(1);
    }

    public int getTotalDragDistance() {
        return mTotalDragDistance;
    }

    public String getTextStartRefresh() {
        return "下拉刷新";
    }

    public String getTextRefreshing() {
        return "正在刷新";
    }

    public String getTextEndOfRefreshing() {
        return "刷新完成";
    }

    public void setSumBackground(int color, int sumStroke) {
        mRefreshDrawable.setBgColor(color, sumStroke);
        mRefreshView.invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same state do nothing, so no animation restarts.
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            mRefreshDrawable.setPercent(1f);
            mRefreshDrawable.start();
            animateOffsetTo(mTotalDragDistance);
        } else {
            mRefreshDrawable.stop();
            animateOffsetTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        mTarget.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        // The refresh view is exactly the drag distance tall, while the content fills the padded
        // area.
        mRefreshView.measure(width, MeasureSpec.makeMeasureSpec(mTotalDragDistance, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        mTarget.layout(left, top + mCurrentOffsetTop, left + mTarget.getMeasuredWidth(), top + mCurrentOffsetTop + mTarget.getMeasuredHeight());
        mRefreshView.layout(left, top, left + mRefreshView.getMeasuredWidth(), top + mTotalDragDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while the content can still scroll up leaves ordinary scrolling to the
        // content.
        if (!isEnabled() || mRefreshing || mTarget.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mInitialY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        // Example with a 128 px drag distance: a 300 px pull gives 150, which passes the threshold
        // on release, while a 200 px pull gives 100, a percent of about 0.78, and springs back.
        float overscrollTop = (ev.getY() - mInitialY) * DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The percent is not clamped and goes above 1 past the threshold, while the offset
                // stays between 0 and the drag distance.
                mRefreshDrawable.setPercent(overscrollTop / mTotalDragDistance);
                setTargetOffsetTop((int) Math.max(0, Math.min(overscrollTop, mTotalDragDistance)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                if (overscrollTop > mTotalDragDistance) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    animateOffsetTo(0);
                }
                break;
        }
        return true;
    }

    private void animateOffsetTo(final int to) {
        // Cancelling first stops an older animation from writing offsets over the new one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The start offset is captured once, so the animation moves linearly from where the
        // content was.
        final int from = mCurrentOffsetTop;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) (from + (to - from) * animation.getAnimatedFraction());
                setTargetOffsetTop(offset);
                // While refreshing, the drawable stays at the full percent that setRefreshing gave
                // it.
                if (!mRefreshing) {
                    mRefreshDrawable.setPercent((float) offset / mTotalDragDistance);
                }
            }
        });
        mAnimator.start();
    }

    private void setTargetOffsetTop(int offset) {
        // offsetTopAndBottom takes a delta, so only the difference from the last offset is
        // applied.
        mTarget.offsetTopAndBottom(offset - mCurrentOffsetTop);
        mRefreshDrawable.offsetTopAndBottom(offset - mCurrentOffsetTop);
        mCurrentOffsetTop = offset;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
