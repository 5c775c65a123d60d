package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the HeaderViewPager library: a vertical layout whose first child is a header. The
 * children below it fill the layout's height, and scrolling the current container's list up
 * first scrolls the header away; scrolling down brings it back once the list is at its top.
 */
public class HeaderViewPager extends LinearLayout {
    private HeaderScrollHelper.ScrollableContainer container;

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        this.container = container;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + header.getMeasuredHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int max = getChildAt(0).getMeasuredHeight();
        boolean listAtTop = container == null || !container.getScrollableView().canScrollVertically(-1);
        if (dy > 0 && getScrollY() < max || dy < 0 && getScrollY() > 0 && listAtTop) {
            int to = Math.max(0, Math.min(max, getScrollY() + dy));
            consumed[1] = to - getScrollY();
            scrollTo(0, to);
        }
    }
}
