package com.dalvito.taochengbao.widget.indicator;

import android.support.v4.view.ViewPager;

import com.dalvito.taochengbao.widget.TpyViewPager;

/**
 * Page indicator bound to a TpyViewPager.
 */

public interface TPYPageIndicator extends TpyViewPager.OnPageChangeListener {
    /**
     * Same contract as PageIndicator, but for TpyViewPager. setOnPageChangeListener below still
     * takes a ViewPager.OnPageChangeListener, so forwarded listeners must use that type.
     */
    void setViewPager(TpyViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(TpyViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
