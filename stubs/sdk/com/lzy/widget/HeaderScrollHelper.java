package com.lzy.widget;

import android.view.View;

/**
 * Stand-in for the HeaderViewPager library's helper: names the list that scrolls under the header.
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
