/*
 * Base fragment for a paged RecyclerView list with pull-to-refresh, an empty view and an error
 * view. The subclass chooses the layout manager, and the adapter receives pause, resume, destroy
 * and scroll events. Loads start from an automatic refresh, a pull or a bottom scroll; each is
 * guarded by isLoading and ends in getListData, and the subclass answers through onRefreshListData
 * or one of the show methods. The fragment tracks the first visible position, and its accessors
 * let a subclass save and restore page, refreshTime and position. onSaveStatus runs when state is
 * saved or the view is destroyed. When isRestoreStatus says so, onRestoreStatus replaces the
 * automatic first refresh.
 */
package com.dalvito.taochengbao.ui.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.BaseAdapter;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;

import org.garlania.refreshview.PullToRefreshViewX;

public abstract class BaseListStatusFragment extends BaseFragment {

    @BindView(R.id.noneView)
    View emptyView;

    @BindView(R.id.badView)
    View badView;

    @BindView(R.id.listLayout)
    RelativeLayout listLayout;

    @BindView(R.id.my_recycler_view)
    public RecyclerView mRecycleView;

    @BindView(R.id.refreshLayout)
    public PullToRefreshViewX refreshLayout;
    protected BaseAdapter adapter;

    /**
     * Page getListData fetches next. Reset to 1 on a full refresh; only onRefreshListData
     * increments it.
     */
    private int page = 1;
    /**
     * Ms when the last load started. onRefreshData compares against it, and the setter lets
     * restored state carry it over.
     */
    private long refreshTime = 0;
    /**
     * Adapter position of the first visible item, updated on every scroll event so subclasses can
     * save and restore where the list was.
     */
    private int position = 0;
    /**
     * True while a load is scheduled or running. Cleared by the result callbacks and by onReload.
     */
    protected boolean isLoading = false;
    protected boolean isAuto = true;
    private View emptyView1;

    BaseListStatusFragment() {}

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets all paging and scroll state so a new view starts fresh; restored values must be
        // applied after this runs.
        refreshTime = 0;
        page = 1;
        isLoading = false;
        isAuto = true;
        position = 0;

        setEnableBarColor(false);
        emptyView.setVisibility(View.GONE);
        badView.setVisibility(View.GONE);
        //调用子类实现的方法
        initListView();
        // The layout manager comes from the subclass, but initListener casts it to
        // LinearLayoutManager. A GridLayoutManager passes because it extends that class; other
        // types throw ClassCastException there.
        mRecycleView.setLayoutManager(getRecycleViewLayoutManager());
        adapter = getBaseListAdapter();
        mRecycleView.setAdapter(adapter);
        // Called without a null check, so getBaseListAdapter must return an adapter here.
        adapter.bindView(mRecycleView);
    }

    /**
     * Each of these color setters checks for a null view, so they can be called before the views
     * are bound or after they are cleared without failing.
     */
    public void setBackgroundColor(int color) {
        if (mRecycleView != null) {
            mRecycleView.setBackgroundColor(color);
        }
    }

    public void setRefreshLayoutColor(int color, int sumStoke) {
        if (refreshLayout != null) {
            refreshLayout.setSumBackground(color, sumStoke);
        }
    }

    public void setBadViewBackground(int color) {
        if (badView != null) {
            badView.setBackgroundColor(color);
        }
    }

    public void setEmptyViewBackground(int color) {
        if (emptyView != null) {
            emptyView.setBackgroundColor(color);
        }

        if (emptyView1 != null) {
            emptyView1.setBackgroundColor(color);
        }

    }

    /**
     * Adds the view to listLayout hidden only if listLayout is bound; otherwise it is only kept
     * for showEmptyView.
     */
    public void setEmptyView(View emptyView1) {
        this.emptyView1 = emptyView1;

        if (listLayout != null) {
            listLayout.addView(this.emptyView1);
            this.emptyView1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
        if (adapter != null) {
            adapter.initTheme();
        }

        // Read mode uses the C00 resource color; otherwise the status views get a fixed grey of
        // 60,60,60. The subclass theme hook runs last, so it can override these colors.
        boolean mode = SharePreferenceUtils.getInstance().getReadMode();
        if (!mode) {
            //设置badView的背景
            //设置emptyView背景
            //如果emptyview1非空，那么设置emptyview1背景
            badView.setBackgroundColor(Color.rgb(60, 60, 60));
            emptyView.setBackgroundColor(Color.rgb(60, 60, 60));
            if (emptyView1 != null) {
                emptyView1.setBackgroundColor(Color.rgb(60, 60, 60));
            }
        } else {
            badView.setBackgroundColor(getResources().getColor(R.color.C00));
            emptyView.setBackgroundColor(getResources().getColor(R.color.C00));
            if (emptyView1 != null) {
                emptyView1.setBackgroundColor(getResources().getColor(R.color.C00));
            }
        }

        //调用子类实现的方法
        initListTheme();
    }

    @Override
    public void onPause() {
        // The adapter is told before the fragment's own pause and resume handling.
        if (adapter != null) {
            adapter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
        super.onResume();
    }

    /**
     * Returns at once while a load is pending. The delayed runnables check again because state can
     * change during the delays.
     */
    public void onRefreshData() {
        if (isLoading || isDetached() || refreshLayout == null)
            return;
        //延时400ms
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Proceeds only when more than Constants.refreshTime ms have passed since the last
                // load. A zero refreshTime always passes, which is how a forced refresh works.
                long msec = System.currentTimeMillis() - refreshTime;
                if (!isDetached() && !isLoading && msec > Constants.refreshTime && refreshLayout != null) {
                    // Sets the spinner and isLoading before the 1500 ms wait, so other start paths
                    // stay blocked until the load reports back.
                    refreshLayout.setRefreshing(true);
                    isLoading = true;
                    page = 1;
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached() && mRecycleView != null) {
                                LogUtils.show("onRefreshData：page = " + page);
                                refreshTime = System.currentTimeMillis();
                                getListData(page);
                            }
                        }
                    }, 1500);
                }

            }
        }, 400);

    }

    /**
     * Zeroing refreshTime removes the time check; a load already in progress still blocks the
     * call.
     */
    public void onRefreshData(boolean isForce) {
        if (isForce) {
            refreshTime = 0;
        }
        onRefreshData();
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //调用子类定义的方法
        initListData();
    }

    @Override
    protected void initListener() {
        initListListener();
        refreshLayout.setOnRefreshListener(new PullToRefreshViewX.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Unlike the bottom-scroll path, isLoading is not set before this 2000 ms wait, so
                // a scroll load started in that time makes this pull do nothing when it fires.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull refresh checks the view and isLoading, so it does not overlap a
                        // pending load; otherwise it restarts at page 1.
                        if (!isDetached() && mRecycleView != null && !isLoading) {
                            //当前页：page = 1
                            page = 1;
                            isLoading = true;
                            LogUtils.show("setOnRefreshListener" + " page = " + page);
                            refreshTime = System.currentTimeMillis();
                            LogUtils.show("refreshTime = " + refreshTime);
                            getListData(page);
                        }
                    }
                }, 2000);
            }
        });

        //recyclerView的布局管理器需为LinearLayoutManager
        final LinearLayoutManager manager = (LinearLayoutManager) mRecycleView.getLayoutManager();
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果没法向下滚动了，证明该滚动到底部了
                boolean canScroll = !ViewCompat.canScrollVertically(recyclerView, 1);
                //到底部了，并且recycle没有加载
                if (canScroll && !isLoading) {
                    isLoading = true;
                    //延时500ms
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached() && mRecycleView != null) {
                                refreshTime = System.currentTimeMillis();
                                getListData(page);
                            }
                        }
                    }, 500);
                }
                // The adapter receives every state change, whether or not a load started.
                if (adapter != null) {
                    adapter.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps position current for getPosition and any saved status.
                position = manager.findFirstVisibleItemPosition();
                if (adapter != null) {
                    adapter.onScrolled(dx, dy);
                }
            }
        });
    }

    @OnClick(R.id.btn_reload)
    public void onReload() {
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            if (isDetached() || refreshLayout == null)
                return;
            // Cleared first, because onRefreshData returns early while isLoading is true.
            isLoading = false;
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (emptyView1 != null) {
                emptyView1.setVisibility(View.GONE);
            }
            badView.setVisibility(View.GONE);
            //强制刷新数据
            onRefreshData(true);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }
    }

    /**
     * Success callback from getListData. It advances page only for a non-empty result, stops the
     * spinner and shows the list again.
     */
    public void onRefreshListData(boolean isEmpty) {

        if (isDetached() || refreshLayout == null)
            return;
        isLoading = false;
        if (!isEmpty) {
            page++;
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (View.GONE != emptyView.getVisibility())
            emptyView.setVisibility(View.GONE);
        if (emptyView1 != null) {
            if (View.GONE != emptyView1.getVisibility())
                emptyView1.setVisibility(View.GONE);
        }
        if (View.GONE != badView.getVisibility()) {
            badView.setVisibility(View.GONE);
        }
    }

    protected abstract BaseAdapter getBaseListAdapter();

    protected abstract void initListTheme();

    protected abstract void initListData();

    protected abstract void initListListener();

    protected abstract void initListView();

    protected abstract RecyclerView.LayoutManager getRecycleViewLayoutManager();

    protected abstract void onSaveStatus();

    protected abstract void onRestoreStatus();

    protected abstract void getListData(int page);

    protected abstract boolean isRestoreStatus();

    /**
     * On restore, the automatic refresh is skipped and onRestoreStatus runs instead. Without a
     * restore, the refresh runs only when isAuto is true.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean isRestoreState = isRestoreStatus();
        if (isAuto && !isRestoreState) {
            onRefreshData();
        }
        if (isRestoreState) {
            onRestoreStatus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Status is saved both here and in onDestroyView, so it is also kept when the view is torn
        // down without a state save.
        onSavedStatusToArguments();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // The adapter is told before super, while the RecyclerView is still attached.
            adapter.onDestroy();
        }
        super.onDestroyView();
        onSavedStatusToArguments();
    }

    protected void onSavedStatusToArguments() {
        // onSaveStatus runs only while the fragment still has a view, so subclasses can read view
        // state inside it.
        if (getView() != null) {
            onSaveStatus();
        }
    }

    /**
     * Failure callback. It hides the list and both empty views and shows badView with its reload
     * button.
     */
    public void showBadView(){
        if (isDetached() || refreshLayout == null)
            return;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        isLoading = false;
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (emptyView1 != null){
            emptyView1.setVisibility(View.GONE);
        }
        badView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty callback. It shows emptyView1 when set and otherwise the built-in noneView.
     */
    public void showEmptyView(){
        if (isDetached() || refreshLayout == null)
            return;
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        isLoading = false;
        if (isDetached() || refreshLayout == null || badView == null)
            return;
        refreshLayout.setVisibility(View.GONE);
        badView.setVisibility(View.GONE);
        if (emptyView1 != null){
            emptyView1.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the spinner and clears isLoading without changing which view is visible.
     */
    public void showException(){
        if (isDetached() || refreshLayout == null){
            return;
        }
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        isLoading = false;
    }

}
