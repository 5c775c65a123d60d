/*
 * Turns presenter results into list updates. Page 1 either replaces the adapter's data and scrolls
 * to the top, or shows the empty view when nothing came back; later pages append to the list. The
 * network and exception callbacks switch to the matching status view. Each callback does nothing
 * once the fragment is detached or its list view is not set.
 */
package com.dalvito.taochengbao.ui.fragment.base;

import android.support.v7.widget.LinearLayoutManager;

import com.dalvito.taochengbao.presenter.ListPresenter;
import com.dalvito.taochengbao.ui.iView.ListView;

import java.util.List;

public abstract class BasePresenterListAbstractFragment<S, T extends ListPresenter<S, ListView<S>>> extends BasePresenterListFragment<T> implements ListView<S> {


    @Override
    public void refreshListData(int page , List<S> data) {
        if(isDetached() == false && adapter != null && mRecycleView != null) {
            if (1 == page) {
                if (data == null || data.size() == 0) {
                    //没有数据的空页面
                    showEmptyView();
                    adapter.setData(data == null ? null : data);
                } else {
                    onRefreshListData(false);
                    adapter.setData(data != null ? data  : null);
                    ((LinearLayoutManager) mRecycleView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            } else {
                // On a later page, a null or empty result is passed to onRefreshListData as true;
                // for example, page 3 returning 0 items gives true.
                onRefreshListData(data == null || data.size() == 0 ? true : false);
                adapter.addData(data != null ? data : null);
            }
        }
    }

    @Override
    public void refreshBadNetwork() {
        if(isDetached() == false && mRecycleView != null) {
            showBadView();
        }
    }

    @Override
    public void refreshException() {
        if(isDetached() == false && mRecycleView != null) {
            showException();
        }
    }
}
