/*
 * Abstract RecyclerView adapter that adds list-management and theme hooks to the standard adapter,
 * plus empty scroll and lifecycle callbacks; CollectAdapter implements it for Collect items.
 */
package com.dalvito.taochengbao.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void bindView(RecyclerView recyclerView);

    public abstract void addData(List<T> data);

    public abstract void setData(List<T> data);

    public abstract void clearData();

    public abstract void deleteData(int position);

    public abstract List<T> getData();

    public abstract void initTheme();

    /**
     * Default no-op; a subclass overrides it only if it reacts to scrolling.
     */
    public void onScrolled(int dx, int dy){}

    public void onScrollStateChanged(int newState){}

    public void onResume() {
    }

    public void onPause() {
    }


    public void onDestroy() {

    }
}
