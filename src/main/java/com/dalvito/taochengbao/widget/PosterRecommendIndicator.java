/*
 * Shows a horizontally scrolling row of square cover images, one inflated item per
 * RecommendCoverItem, loaded with Glide. The selected item is shown by making its box_recommend
 * view visible. notifyDataSetChanged rebuilds the items and can preselect the one whose url
 * matches a given cover. A shared click listener updates position and reports the index and item
 * to the registered listener, which is called without a null check and so must be set before items
 * are clicked.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.RecommendCoverItem;
import com.dalvito.taochengbao.utils.RoundTransformation;
import com.dalvito.taochengbao.widget.indicator.IcsLinearLayout;

import java.util.List;

public class PosterRecommendIndicator extends HorizontalScrollView {
    private final LinearLayout mTabLayout;
    boolean average = false;
    int position = 0;
    private Runnable mTabSelector;
    /**
     * List last given to notifyDataSetChanged. Its indices match the child views' indices.
     */
    private List<RecommendCoverItem> images;
    private onClickItemTabListener itemTabListener;
    int mMaxTabWidth;
    public PosterRecommendIndicator(Context context) {
        this(context, null);
    }

    public void setTabViewAverage(boolean average){
        this.average = average;
    }
    public void setOnItemClickListener(onClickItemTabListener listener) {
        this.itemTabListener = listener;
    }

    public PosterRecommendIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabLayout);
    }

    /**
     * Casts each child to RelativeLayout, so every inflated item root must be one and must contain
     * box_recommend. Passing -1 hides every box.
     */
    public void setCurrentItem(int item) {
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final RelativeLayout child = (RelativeLayout) mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            if(isSelected){
                child.findViewById(R.id.box_recommend).setVisibility(View.VISIBLE);
            }else{
                child.findViewById(R.id.box_recommend).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // With an exact width the content is stretched to fill the viewport.
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // For example, a 720px width gives (int)(720 * 0.366) = 263 with three or more items,
            // and 360 with exactly two. Otherwise the value is -1.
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

    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Scrolls so the item is centered. For example, left 500, width 300 and view width
                // 900 give 500 - 300 = 200.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a scroll that was removed on detach before it ran.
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
     * Inflates with no parent, so the item's size comes from the params below: an M328 square with
     * an M36 right margin. default_poster is shown while the image loads and also if loading
     * fails. The image is passed through RoundTransformation with the M15 pixel offset.
     */
    public void addTab(final RecommendCoverItem imgurl) {
        RelativeLayout tabView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_indicator_poster_recommend,null);
        ImageView image = (ImageView) tabView.findViewById(R.id.iv_recommend);
        Glide.with(getContext()).load(imgurl.url).placeholder(R.mipmap.default_poster)
                .bitmapTransform(new RoundTransformation(getContext(), getResources().getDimensionPixelOffset(R.dimen.M15))).error(R.mipmap.default_poster).into(image);
        tabView.setOnClickListener(mTabClickListener);
        int marginRight = getContext().getResources().getDimensionPixelSize(R.dimen.M36);
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.M328);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
        lp.setMargins(0,0,marginRight,0);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mTabLayout.addView(tabView,lp);
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            // Re-tapping the selected item does nothing. After an unmatched cover sets position to
            // -1, any tap counts as a change.
            if(position != mTabLayout.indexOfChild(view)){
                position = mTabLayout.indexOfChild(view);
                setCurrentItem(position);
                if(images!=null&&images.size()>0){
                    itemTabListener.onClickTab(position,images.get(position));
                }
            }
        }
    };


    /**
     * Rebuilds all items from tabs. With no current cover the first item is selected.
     */
    public void notifyDataSetChanged(RecommendCoverItem currentCover,List<RecommendCoverItem> tabs) {
        this.images = tabs;
        mTabLayout.removeAllViews();
        if(currentCover == null ){
            position = 0;
            if(tabs!=null&&tabs.size()>0){
                for (RecommendCoverItem url:tabs) {
                    addTab(url);
                }
            }
        } else {
            // Stays -1 if no url matches, so no box is shown. The loop does not break, so the last
            // match wins: for urls [a, b, a] and a current cover with url a, position becomes 2.
            // Each item's url must be non-null because equals is called on it.
            position = -1;
            if(tabs!=null&&tabs.size()>0){
                for (int i = 0;i<tabs.size();i++) {
                    if(tabs.get(i).url.equals(currentCover.url)){
                        position = i;
                    }
                    addTab(tabs.get(i));
                }
            }
        }
        setCurrentItem(position);
        requestLayout();
    }

    public interface onClickItemTabListener {
        public void onClickTab(int position,RecommendCoverItem rci);
    }

}
