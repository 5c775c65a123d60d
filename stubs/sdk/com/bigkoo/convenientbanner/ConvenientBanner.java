package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * Stand-in for the ConvenientBanner library: a ViewPager with one page per item, made by the
 * holders, that turns by itself while turning (back to the first page when it may loop), and
 * reports page changes and taps.
 */
public class ConvenientBanner<T> extends ViewPager {
    private List<T> datas;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    private boolean manualPageable = true;
    private long autoTurningTime;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int next = getCurrentItem() + 1;
            if (next < datas.size()) {
                setCurrentItem(next);
            } else if (canLoop) {
                setCurrentItem(0);
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
    }

    public void setPages(final CBViewHolderCreator<? extends Holder<T>> holderCreator, final List<T> datas) {
        this.datas = datas;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = holderCreator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, datas.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    public void startTurning(long autoTurningTime) {
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        postDelayed(turn, autoTurningTime);
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return manualPageable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return manualPageable && super.onTouchEvent(ev);
    }
}
