/*
 * Base fragment for a paged list: a RecyclerView inside a pull-to-refresh layout, with a built-in
 * empty view and an error view that it switches between. A load can start in three ways: an
 * automatic refresh after the view is created, a pull, or a scroll that reaches the bottom. Each
 * path checks isLoading so loads do not overlap, and each ends in the abstract getListData with
 * the current page. The subclass must answer through onRefreshListData, showEmptyView, showBadView
 * or showException; each of these stops the spinner and clears isLoading. refreshTime records when
 * a load started, so onRefreshData can skip reloads that come too soon.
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

public abstract class BaseListFragment extends BaseFragment {

    //fragment的布局文件为：base_fragment_list

    @BindView(R.id.noneView)
    View emptyView;

    @BindView(R.id.badView)
    View badView;

    @BindView(R.id.listLayout)
    RelativeLayout listLayout;

    @BindView(R.id.my_recycler_view)
    RecyclerView mRecycleView;

    @BindView(R.id.refreshLayout)
    PullToRefreshViewX refreshLayout;
    //定义RecyclerView的适配器
    protected BaseAdapter adapter;

    /**
     * Number of the page getListData should fetch next. Every full refresh resets it to 1, and
     * only onRefreshListData moves it forward, after a non-empty page.
     */
    private int page = 1;
    /**
     * Wall-clock ms when a load was last handed to getListData. 0 means no load yet, which lets
     * the first onRefreshData pass its time check.
     */
    private long refreshTime = 0;
    /**
     * Set when a load is scheduled. Cleared by a result callback or by onReload; every start path
     * checks it first.
     */
    protected boolean isLoading = false;
    /**
     * When true, onCreateView schedules a first refresh on its own.
     */
    protected boolean isAuto = true;
    /**
     * Optional empty view given by the subclass. When set, showEmptyView shows it instead of the
     * built-in noneView.
     */
    private View emptyView1;

    BaseListFragment() {}

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_list;
    }
    //Fragment视图初始化动作
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets paging and loading state, so a recreated view starts again at page 1 with no load
        // pending.
        refreshTime = 0;
        page = 1;
        isLoading = false;
        isAuto = true;
        //关闭状态栏着色
        setEnableBarColor(false);
        emptyView.setVisibility(View.GONE);
        badView.setVisibility(View.GONE);
        // The subclass hook runs before the layout manager is set and before adapter is assigned
        // below.
        initListView();
        //建造RecyclerView的布局管理对象
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //定义基础适配器：BaseAdapter
        adapter = getBaseListAdapter();
        //给RecyclerView设置适配器
        mRecycleView.setAdapter(adapter);
    }

    /**
     * Stores the view and, only if listLayout is already bound, adds it there hidden. Called
     * earlier, the view is just stored.
     */
    public void setEmptyView(View emptyView1) {
        this.emptyView1 = emptyView1;

        if (listLayout != null) {
            listLayout.addView(this.emptyView1);
            this.emptyView1.setVisibility(View.GONE);
        }
    }

    //自动加载时，视图创建后延时刷新数据
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Timing of an automatic refresh: 400 ms here, 400 ms more inside onRefreshData, then 1500
        // ms, so getListData runs about 2.3 s after the view is created.
        if (isAuto) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefreshData();
                }
            }, 400);
        }
        return v;
    }

    //界面刷新之颜色切换之列表的颜色的初始化
    protected abstract void initListTheme();

    //界面刷新之颜色切换
    @Override
    protected void initTheme(Bundle savedInstanceState) {
        //颜色切换：当前Fragment中包含RecyclerView和adapter，那么需要子类实现方法
        initListTheme();
        if (adapter != null) {
            adapter.initTheme();
        }
        // Read mode gives the status views the C00 resource color; otherwise they get a fixed grey
        // of 60,60,60. emptyView1 is colored only if it was set before this runs.
        boolean mode = SharePreferenceUtils.getInstance().getReadMode();
        if (mode) {

            badView.setBackgroundColor(getResources().getColor(R.color.C00));
            emptyView.setBackgroundColor(getResources().getColor(R.color.C00));
            if (emptyView1 != null) {
                emptyView1.setBackgroundColor(getResources().getColor(R.color.C00));
            }
        } else {

            badView.setBackgroundColor(Color.rgb(60, 60, 60));
            emptyView.setBackgroundColor(Color.rgb(60, 60, 60));
            if (emptyView1 != null) {
                emptyView1.setBackgroundColor(Color.rgb(60, 60, 60));
            }
        }
    }

    //具体的获取列表数据的方法由子类重写完成
    protected abstract void getListData(int page);

    //刷新数据：onCreateView中会延时调用
    public void onRefreshData() {
        // The same checks repeat inside the delayed runnables, because the fragment can detach or
        // a load can begin during the delays.
        if (isLoading || isDetached() || refreshLayout == null) return;
        //延时400ms
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh runs only when more than Constants.refreshTime ms have passed since
                // the last load started. onRefreshData(true) sets refreshTime to 0 so this check
                // passes.
                long msec = System.currentTimeMillis() - refreshTime;
                if (!isDetached() && !isLoading && msec > Constants.refreshTime && refreshLayout != null) {
                    // The spinner and isLoading are set at once, so a pull or a bottom scroll
                    // during the 1500 ms wait is ignored.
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

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    //界面初始化的时候进行初始化操作
    @Override
    protected void initData(Bundle savedInstanceState) {
        //子类实现
        initListData();
    }

    @Override
    protected void initListener() {
        //子类实现
        initListListener();
        //设置下拉刷新的监听函数
        refreshLayout.setOnRefreshListener(new PullToRefreshViewX.OnRefreshListener() {
            // Pull refresh is ignored while another load is pending; its answer stops the spinner.
            // Otherwise after 2000 ms it restarts from page 1.
            @Override
            public void onRefresh() {
                if (isLoading) return;
                // Set before the 2000 ms wait, so a bottom-scroll load cannot start in the
                // meantime.
                isLoading = true;
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下拉刷新从第一页开始
                        page = 1;
                        isLoading = true;
                        LogUtils.show("setOnRefreshListener" + page);
                        refreshTime = System.currentTimeMillis();
                        getListData(page);
                    }
                }, 2000);
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //这里的“1”表示向下方向；不能再向下滚动即到达列表底部
                boolean canScrollDown = !ViewCompat.canScrollVertically(recyclerView, 1);
                LogUtils.show("canScrollVertically = " + canScrollDown);
                //canScrollDown为true：那么表示到达列表最底部了；！isLoading表示不在刷新列表的过程中为true
                //那么会调用getListData(page);来获取新的List数据
                if (canScrollDown && !isLoading) {
                    isLoading = true;
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //page会在onRefreshListData中发生改变
                            LogUtils.show("onScrollStateChanged" + page);
                            refreshTime = System.currentTimeMillis();
                            //下拉也好，上拉也好，数据都是由getListData进行获取
                            getListData(page);
                        }
                    }, 500);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    //布局中的重新加载按钮
    @OnClick(R.id.btn_reload)
    public void onReload() {
        // Without network only a toast is shown and no state changes.
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            if (isDetached() || refreshLayout == null)
                return;
            // Cleared first because onRefreshData returns at once while isLoading is true.
            isLoading = false;
            //Fragment布局文件中的refreshLayout
            //PullToRefreshViewX
            refreshLayout.setVisibility(View.VISIBLE);
            //Fragment布局文件中的noneView
            emptyView.setVisibility(View.GONE);
            if (emptyView1 != null) {
                emptyView1.setVisibility(View.GONE);
            }
            badView.setVisibility(View.GONE);
            onRefreshData(true);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
        }
    }

    //对照着getListData(int page)一起看
    //数据不为空时page会+1
    public void onRefreshListData(boolean isEmpty) {
        // Success callback for getListData. Until this or another result callback runs, isLoading
        // stays true and every start path is blocked.
        if (isDetached() || refreshLayout == null)
            return;
        isLoading = false;
        // For example, a refresh loads page 1 with items and page becomes 2. An empty page leaves
        // page unchanged.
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

    protected abstract void initListData();

    protected abstract void initListListener();

    protected abstract void initListView();

    /**
     * Forcing zeroes refreshTime, so the elapsed-time check in onRefreshData cannot block this
     * call.
     */
    public void onRefreshData(boolean isForce) {
        if (isForce) {
            refreshTime = 0;
        }
        onRefreshData();
    }

    /**
     * Failure callback. It hides the list and both empty views and shows badView, whose reload
     * button calls onReload.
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
     * Empty callback. It shows emptyView1 when one was set and otherwise the built-in noneView.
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
     * Stops the spinner and clears isLoading, but leaves every view's visibility as it is, so the
     * current list stays on screen.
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
