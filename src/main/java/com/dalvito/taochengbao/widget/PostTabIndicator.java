/*
 * Shows a horizontally scrolling row of text tabs, one TextView per PosterTag, inside a single
 * IcsLinearLayout child. notifyDataSetChanged rebuilds every tab from the list and re-applies the
 * selected index. A shared click listener updates position, marks that tab selected and reports
 * the index and tag to the registered listener. Selection is kept both in the position field and
 * in each child's selected flag. The click handler calls the listener without checking it, so
 * setOnItemClickListener must be called before tabs are clicked.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.PosterTag;
import com.dalvito.taochengbao.widget.indicator.IcsLinearLayout;

import java.util.List;

public class PostTabIndicator extends HorizontalScrollView {
    /**
     * Sole child of the scroll view. Child i is built from tabs.get(i), so view indices and list
     * indices match.
     */
    private final LinearLayout mTabLayout;
    boolean average = false;
    /**
     * Index of the selected tab. It is not reset by notifyDataSetChanged, so after a rebuild with
     * fewer tags it can point past the end, and then no tab shows as selected.
     */
    int position = 0;
    private Runnable mTabSelector;
    private List<PosterTag> tabs;
    private onClickItemTabListener itemTabListener;
    int mMaxTabWidth;
    public PostTabIndicator(Context context) {
        this(context, null);
    }

    public void setTabViewAverage(boolean average){
        this.average = average;
    }
    public void setOnItemClickListener(onClickItemTabListener listener) {
        this.itemTabListener = listener;
    }

    public PostTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        // The layout takes its style from the vpiTabPageIndicatorStyle theme attribute.
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabLayout);
    }

    /**
     * Sets selected on the child at index item and clears it on all others, so an out-of-range
     * item such as -1 leaves every tab unselected. It does not change the position field.
     */
    public void setCurrentItem(int item) {
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the scroll view stretches its content to fill the viewport, so a
        // short row of tabs spans the full width instead of hugging the start.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // For example, a 1080px width gives (int)(1080 * 0.366) = 395 with three or more tabs,
            // and 540 with exactly two. With one tab or an UNSPECIFIED mode the value is -1.
            if (childCount > 2) {
                mMaxTabWidth = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.366f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
    }

    /**
     * Replaces any pending scroll with a new one, so only the latest requested tab is scrolled to.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centers the tab in the viewport. For example, a tab with left 600 and width 200
                // in a 1000px view gives 600 - (1000 - 200) / 2 = 200.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Clearing the field stops onAttachedToWindow from posting a scroll that has
                // already run.
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a scroll that onDetachedFromWindow removed before it could run.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /**
     * Each tab has wrap-content width, a fixed M60 height, horizontal padding of M34 and M20
     * margins on both sides. Its text size is set in raw pixels from the F32 dimension.
     */
    public void addTab(final PosterTag tab) {
        final TextView tabView = new TextView(getContext());
        tabView.setText(tab.name);
        tabView.setTextColor(getContext().getResources().getColor(R.color.poster_tab_text));
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.F32));
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.M34);
        int marginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.M20);
        tabView.setPadding(padding, 0, padding, 0);
        tabView.setGravity(Gravity.CENTER_VERTICAL);
        tabView.setBackgroundResource(R.drawable.change_poster_tab);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,getContext().getResources().getDimensionPixelSize(R.dimen.M60));
        lp.setMargins(marginLeft,0,marginLeft,0);
        tabView.setOnClickListener(mTabClickListener);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mTabLayout.addView(tabView,lp);
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            // Tapping the tab that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if(position != mTabLayout.indexOfChild(view)){
                position = mTabLayout.indexOfChild(view);
                setCurrentItem(position);
                // Because children are added in list order, the clicked view's index is also its
                // index in tabs.
                if(tabs!=null&&tabs.size()>0){
                    itemTabListener.onClickTab(position,tabs.get(position));
                }
            }
        }
    };


    /**
     * Keeps a reference to the given list for later clicks and removes all old tab views. A null
     * or empty list leaves the row empty. The saved position is re-applied before the relayout
     * request.
     */
    public void notifyDataSetChanged(List<PosterTag> tabs) {
        this.tabs = tabs;
        mTabLayout.removeAllViews();
        if(tabs!=null&&tabs.size()>0){
            for (PosterTag tag:tabs) {
                addTab(tag);
            }
        }
        setCurrentItem(position);
        requestLayout();
    }

    public interface onClickItemTabListener {
        public void onClickTab(int position,PosterTag tag);
    }
}
