/*
 * Lists the articles that PushDataManager holds from push messages, on a fixed white theme, and
 * opens an article when tapped. The adapter is filled once from PushDataManager.getArticle() via
 * DataAdapter.changeArticles. getListData makes no request and only calls refreshListData(2,
 * null). Newer articles reach the list through onEventMainThread, which converts the list carried
 * by a REF_NEWEST_ARTICLE event and passes it to the adapter's setData.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.BaseAdapter;
import com.dalvito.taochengbao.adapter.DataAdapter;
import com.dalvito.taochengbao.adapter.PushAdapter;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.getTui.PushDataManager;
import com.dalvito.taochengbao.presenter.PushPresenter;
import com.dalvito.taochengbao.presenter.impl.PushPresenterImpl;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterListAbstractFragment;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPushMessageContent extends BasePresenterListAbstractFragment<Article, PushPresenter<ListView<Article>>> implements OnItemClickListener<Article> {

    @Override
    protected PushPresenter<ListView<Article>> getPresenter() {
        return new PushPresenterImpl();
    }

    public static FragmentPushMessageContent newInstance() {
        Bundle args = new Bundle();
        FragmentPushMessageContent fragment = new FragmentPushMessageContent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener listener) {
    }

    @Override
    public void onHideWait() {
    }

    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initListView() {
        // Colors are set here rather than in initListTheme, which is empty, so read mode does not
        // change this list.
        setBadViewBackground(getResources().getColor(R.color.C00));
        setEmptyViewBackground(getResources().getColor(R.color.C00));
        setBackgroundColor(getResources().getColor(R.color.white));
        setRefreshLayoutColor(getResources().getColor(R.color.white), getResources().getColor(R.color.C8));
    }

    @Override
    protected void initListTheme() {

    }

    @Override
    protected void initListData() {
        setAuto(false);
    }

    @Override
    protected void initListListener() {
    }

    @Override
    protected BaseAdapter getBaseListAdapter() {
        // Push entries become Article rows through DataAdapter.changeArticles, and this fragment
        // is the click listener.
        ArrayList<Push> article = PushDataManager.getInstance().getArticle();
        return new PushAdapter(getActivity(), DataAdapter.changeArticles(article), this);
    }

    @Override
    protected void getListData(int page) {
        // Makes no network request: for any page number it only calls refreshListData(2, null).
        refreshListData(2, null);
    }

    @Override
    protected void onRestoreStatus() {
    }

    @Override
    protected boolean isRestoreStatus() {
        return false;
    }

    @Override
    protected void onSaveStatus() {
    }

    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position, Article item) {
        // An id of 0 cannot be opened, so a toast reports an empty link instead of launching
        // ArticleDetailActivity.
        if (item.id == 0) {
            ToastUtils.show(getActivity(), "该文章链接地址为空");
        } else {
            ArticleDetailActivity.newInstance(getActivity(), item.url, item.title, String.valueOf(item.id));
        }

    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View itemView, int position, Article item) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Handles only REF_NEWEST_ARTICLE events. event.date is expected to be an ArrayList of
        // Push, which is converted to Article rows and given to the adapter's setData.
        if (EventUtils.REF_NEWEST_ARTICLE == event.eId && !isDetached()) {
            ((PushAdapter) adapter).setData(DataAdapter.changeArticles((ArrayList<Push>) event.date));
        }
    }
}
