/*
 * Shows a row of six dot images as a page indicator inflated from banana_indication. setMax shows
 * only as many dots as there are pages and setPosition marks one dot as current; setViewPager
 * sizes the row from the pager's adapter count and registers this view as a page change listener.
 * Callers choose the highlighted dot through setPosition.
 */
package com.dalvito.taochengbao.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvito.taochengbao.R;

import java.util.ArrayList;

public class BananaIndicationPoint extends RelativeLayout implements ViewPager.OnPageChangeListener {


    @BindView(R.id.iv_point0)
    ImageView iv_point0;
    @BindView(R.id.iv_point1)
    ImageView iv_point1;
    @BindView(R.id.iv_point2)
    ImageView iv_point2;
    @BindView(R.id.iv_point3)
    ImageView iv_point3;
    @BindView(R.id.iv_point4)
    ImageView iv_point4;
    @BindView(R.id.iv_point5)
    ImageView iv_point5;


    private ViewPager mViewPager;
    private View view;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Defaults to the number of dot views so all six show until a page count is set.
     */
    private int max = 6;

    /**
     * Dots in index order, so index i in setMax matches the dot for page i.
     */
    ArrayList<ImageView> views;

    public BananaIndicationPoint(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.banana_indication, this);
        // Binding must run before initView, which adds the bound fields to views; run later, it
        // would leave null entries.
        ButterKnife.bind(this, view);
        views = new ArrayList<>();
        initView();
        init(context, null);
        setMax(max);
    }

    public BananaIndicationPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.banana_indication, this);
        ButterKnife.bind(this, view);
        views = new ArrayList<>();
        initView();
        init(context, attrs);
        setMax(max);
    }

    private void initView() {
        views.add(iv_point0);
        views.add(iv_point1);
        views.add(iv_point2);
        views.add(iv_point3);
        views.add(iv_point4);
        views.add(iv_point5);
    }

    /**
     * Example: max 3 leaves dots 0 to 2 visible and hides 3 to 5; any value of 6 or more shows all
     * six, and zero or less hides them all.
     */
    public void setMax(int max) {
        this.max = max;
        for (int i = 0; i < views.size(); i++) {
            if (i < max) {
                views.get(i).setVisibility(VISIBLE);
            } else {
                views.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * All dots are reset first so at most one is marked; a position outside 0 to 5 leaves none
     * marked, and the visible count is not checked.
     */
    public void setPosition(int position) {
        iv_point0.setBackgroundResource(R.drawable.banana_point_n);
        iv_point1.setBackgroundResource(R.drawable.banana_point_n);
        iv_point2.setBackgroundResource(R.drawable.banana_point_n);
        iv_point3.setBackgroundResource(R.drawable.banana_point_n);
        iv_point4.setBackgroundResource(R.drawable.banana_point_n);
        iv_point5.setBackgroundResource(R.drawable.banana_point_n);
        if (position == 0) {
            iv_point0.setBackgroundResource(R.drawable.banana_point);
        } else if (position == 1) {
            iv_point1.setBackgroundResource(R.drawable.banana_point);
        } else if (position == 2) {
            iv_point2.setBackgroundResource(R.drawable.banana_point);
        } else if (position == 3) {
            iv_point3.setBackgroundResource(R.drawable.banana_point);
        } else if (position == 4) {
            iv_point4.setBackgroundResource(R.drawable.banana_point);
        } else if (position == 5) {
            iv_point5.setBackgroundResource(R.drawable.banana_point);
        }
    }

    private void init(Context context, AttributeSet attrs) {


    }

    /**
     * The pager must already have an adapter, since its count is read here.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        int count = mViewPager.getAdapter().getCount();
        setMax(count);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
