/*
 * Plain ViewPager subclass that forwards the context and XML attributes to its parent and adds no
 * behaviour of its own.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that TPYPageIndicator binds to.
 */
public class TpyViewPager extends ViewPager {

    public TpyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
