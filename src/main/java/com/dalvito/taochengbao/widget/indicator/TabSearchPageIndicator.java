package com.dalvito.taochengbao.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the search results.
 */
public class TabSearchPageIndicator extends TabPageIndicator {

    public TabSearchPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
