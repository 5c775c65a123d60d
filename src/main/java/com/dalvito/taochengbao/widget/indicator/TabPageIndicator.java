/*
 * Builds one TextView tab per adapter page inside an IcsLinearLayout held in a horizontal
 * scroller, and keeps the selection in step with the pager in both directions. setViewPager must
 * be called before notifyDataSetChanged or setCurrentItem, because both read mViewPager. Pager
 * events reach onPageSelected, which restyles the tabs, and are then passed on to the optional
 * mListener. Tab taps go the other way, through mViewPager.setCurrentItem.
 */
package com.dalvito.taochengbao.widget.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

/**
 * Horizontally scrolling strip with one text tab per page of the bound ViewPager, titled by the
 * adapter's page titles. Tapping a tab shows its page; the selected tab is kept in view.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the highlighted tab; notifyDataSetChanged keeps it within the tab count.
     */
    private int mSelectedTabIndex;
    /**
     * Pending centring scroll, held so that a newer selection can cancel the older one before it
     * runs.
     */
    private Runnable mTabSelector;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Clamps a stale index: selected 5 with 3 pages gives 2, and no pages gives 0.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    private void addTab(final int index, CharSequence title) {
        TextView tabView = new TextView(getContext());
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        // The text size is given in raw pixels taken from the dimension resource, so it is not
        // scaled a second time.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.F32));
        int padding = getResources().getDimensionPixelSize(R.dimen.M34);
        tabView.setPadding(padding, 0, padding, 0);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        // Moves the pager only when it is on a different page, so the onPageSelected this triggers
        // calls back here with an equal item and the loop stops.
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView child = (TextView) mTabLayout.getChildAt(i);
            child.setSelected(i == item);
            // The selected tab gets tab_text_n and every other tab gets tab_text.
            child.setTextColor(getResources().getColor(i == item ? R.color.tab_text_n : R.color.tab_text));
            if (i == item) {
                animateToTab(child);
            }
        }
    }

    private void animateToTab(final View tabView) {
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab: with left 400, tab width 100 and strip width 300, the scroll
                // goes to 400 - (300 - 100) / 2 = 300.
                smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
                mTabSelector = null;
            }
        };
        // Posted so the scroll reads tab positions after the pending layout pass.
        post(mTabSelector);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are restyled before the outside listener hears of the page change.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
