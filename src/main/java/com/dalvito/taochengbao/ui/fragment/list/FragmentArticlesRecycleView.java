/*
 * Shows one category and tag's articles in a RecyclerView, loading pages through an
 * ArticleListPresenter and handling item, collect, like, banner and picture-load clicks from the
 * adapter. Category and tag travel in the arguments set by newInstance and are read back in
 * initListView. Loaded articles are cached in the arguments under KEY_STATUS and put back into the
 * adapter while they are within Constants.refreshTime. Likes toggle locally when logged out and
 * through the presenter when logged in. Collecting requires login.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.MyApplication;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.ArticlesAdapter;
import com.dalvito.taochengbao.adapter.ArticlesAdapter1;
import com.dalvito.taochengbao.adapter.BaseAdapter;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Advertise;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Category;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.ArticleListPresenter;
import com.dalvito.taochengbao.presenter.impl.ArticleListPresenterImpl;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.activity.WebViewActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogLogin;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterListAbstractFragment;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.AsynchTaskUtils;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.ZanHelper;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentArticlesRecycleView extends BasePresenterListAbstractFragment<Article, ArticleListPresenter<ListView<Article>>> implements OnItemClickListener<Article>,
        ArticlesAdapter.onClickArticleMoreListener {

    /**
     * Both are read from the arguments in initListView and sent with every getArticleList call.
     * The lifecycle log lines read tag.name, so tag must be non-null there.
     */
    private Tag tag;
    private Category category;

    /**
     * Both values are stored as Serializable arguments under KEY_OBJECT and KEY_CATEGORY, so they
     * stay with the arguments bundle when the fragment is recreated.
     */
    public static FragmentArticlesRecycleView newInstance(Category type, Tag tag) {
        Bundle args = new Bundle();
        FragmentArticlesRecycleView fragment = new FragmentArticlesRecycleView();
        args.putSerializable("KEY_OBJECT", tag);
        args.putSerializable("KEY_CATEGORY", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        // It must be a LinearLayoutManager because refreshListData and onRestoreStatus cast to
        // that type to scroll.
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initListView() {
        tag = (Tag) getArguments().getSerializable("KEY_OBJECT");
        category = (Category) getArguments().getSerializable("KEY_CATEGORY");
    }

    @Override
    public void onDestroyView() {
        LogUtils.show(tag.name + " onDestroyView" + tag.name);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.show(tag.name + " onActivityCreated" + tag.name);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onRestoreStatus() {
        // The list cached by onSaveStatus becomes the adapter's data, then the list scrolls to
        // getPosition. A position of 0 or below skips the scroll.
        ArrayList<Article> temp = (ArrayList<Article>) getArguments().getSerializable("KEY_STATUS");
        LogUtils.show(tag.name + " onRestoreStatus : data.size = " + temp.size() + ",time = " + getRefreshTime() + ",position = " + getPosition());
        adapter.setData(temp);
        if (getPosition() > 0) {
            ((LinearLayoutManager) mRecycleView.getLayoutManager()).scrollToPositionWithOffset(getPosition() , 0);
        }
    }

    // Restore only cached data that is still within the refresh interval
    @Override
    protected boolean isRestoreStatus() {
        if (0 < getRefreshTime() && System.currentTimeMillis() - getRefreshTime() <= Constants.refreshTime) {
            if (getArguments() != null) {
                // A missing or empty cached list counts as nothing to restore, even inside the
                // interval.
                ArrayList<Article> temp = (ArrayList<Article>) getArguments().getSerializable("KEY_STATUS");
                if (temp != null && temp.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onSaveStatus() {
        if (adapter != null) {
            List<Article> data = adapter.getData();
            // Only a non-empty list loaded within Constants.refreshTime is cached. It is copied
            // into a new ArrayList so the stored value is a Serializable ArrayList, whatever list
            // type the adapter returns. Otherwise any older cache is removed so a stale list
            // cannot be restored later.
            if (data != null && data.size() > 0 && System.currentTimeMillis() - getRefreshTime() <= Constants.refreshTime) {
                ArrayList<Article> temp = new ArrayList<>();
                temp.addAll(data);
                getArguments().putSerializable("KEY_STATUS", temp);
                return;
            }
        }
        getArguments().remove("KEY_STATUS");
    }

    @Override
    protected void initListTheme() {
        // Colours are applied only when the guide bar is enabled. Read mode uses a light grey
        // background; otherwise the background is black.
        if (Constants.isEnableGuideBar) {
            if (SharePreferenceUtils.getInstance().getReadMode()) {
                setBackgroundColor(Color.rgb(244, 243, 249));
                setRefreshLayoutColor(Color.rgb(244, 243, 249), getResources().getColor(R.color.C8));
            } else {
                setBackgroundColor(Color.rgb(0, 0, 0));
                setRefreshLayoutColor(Color.rgb(0, 0, 0), Color.rgb(136, 136, 136));
            }
        }
    }

    @Override
    protected void initListData() {

    }

    @Override
    protected void initListListener() {
    }

    @Override
    protected BaseAdapter getBaseListAdapter() {
        // The adapter starts with null data and gets this fragment for both listener roles. The
        // picture mode is read once here and later updated by onEventMainThread.
        return new ArticlesAdapter1(getActivity(), SharePreferenceUtils.getInstance().getLoadPictureMode(), null, this, this);
    }

    @Override
    protected void getListData(int page) {
        LogUtils.show(tag.name + " getListData page = " + page);
        // Each page request sends this fragment's category and tag unchanged.
        presenter.getArticleList(page, category, tag);
    }

    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener listener) {

    }

    @Override
    public void onHideWait() {

    }

    @Override
    protected ArticleListPresenter<ListView<Article>> getPresenter() {
        return new ArticleListPresenterImpl();
    }

    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position, Article item) {
        ArticleDetailActivity.newInstance(getActivity(), item);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View itemView, int position, Article item) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    @Override
    public void onClickArticleMore(int position, final Article data) {
        // The "more" action on an article goes straight to collecting or uncollecting it.
        onCollectArticle(position , data);
    }


    private void onCollectArticle(final int position , final Article item) {
        // The network check comes before the login check, so an offline user sees the bad-network
        // toast even when logged out.
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        if (LoginUtils.isLogin()) {
            presenter.onCollect(item, new onBaseResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                    // isAdded stops the callback from touching the activity or adapter after the
                    // fragment has left its activity.
                    if (isAdded()) {
                        if (success) {
                            // isCollect flips only after the server reports success, and the toast
                            // follows the new state; for example, false becoming true shows the
                            // collected message.
                            item.isCollect = !item.isCollect;
                            adapter.notifyItemChanged(position);
                            if (item.isCollect) {
                                ToastUtils.show(getActivity(), "收藏成功");
                            } else {
                                ToastUtils.show(getActivity(), "取消收藏");
                            }
                        } else {
                            ToastUtils.show(getActivity(), "操作失败");
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (isAdded()) {
                        // An expired token logs the user out and shows the token message instead
                        // of the server's message.
                        if(ProtocolStatus.isTokenOutTime(code)) {
                            LoginUtils.exitLogin();
                            ToastUtils.show(getActivity(), getString(R.string.token_out));
                        } else {
                            ToastUtils.show(getActivity(), code, msg);
                        }
                    }
                }
            });
        } else {
            // A logged-out user gets the login dialog and nothing is toggled.
            FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }

    @Override
    public void onClickLike(final int position, final Article item, final ImageView iv, final TextView tv) {
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }

        // When logged out, the like toggles at once and is saved locally by article id through
        // AsynchTaskUtils. When logged in, the same toggle waits for the presenter to report
        // success.
        if (!LoginUtils.isLogin()) {
            item.isLike = !item.isLike;
            if (item.isLike) {
                item.likeCount += 1;
            } else {
                item.likeCount -= 1;
                // The count never goes below zero; for example, unliking at likeCount 0 gives -1,
                // which clamps back to 0.
                item.likeCount = Math.max(0, item.likeCount);
            }
            if (tv != null) {
                tv.setText(String.valueOf(item.likeCount));
            }
            if (iv != null) {
                // The icon follows isLike, and ZanHelper runs only when a like is added, not when
                // it is removed.
                iv.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                if (item.isLike) {
                    ZanHelper helper = new ZanHelper(getActivity(), iv, getActivity().getWindow().getDecorView());
                    helper.onDeal();
                }
            }

            AsynchTaskUtils.getInstance().execTaskSaveLikeByArticleId(String.valueOf(item.id), item.isLike);
        } else {
            presenter.onClickLike(item, new onBaseResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                    if (isAdded()) {
                        if (success) {
                            item.isLike = !item.isLike;
                            if (item.isLike) {
                                item.likeCount += 1;
                            } else {
                                item.likeCount -= 1;
                                item.likeCount = Math.max(0, item.likeCount);
                            }
                            if (tv != null) {
                                tv.setText(String.valueOf(item.likeCount));
                            }
                            if (iv != null) {
                                iv.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                                if (item.isLike) {
                                    ZanHelper helper = new ZanHelper(getActivity(), iv, getActivity().getWindow().getDecorView());
                                    helper.onDeal();
                                }
                            }
                            // Login is checked again inside the success path, so the local save
                            // happens only if the user logged out while the request was pending.
                            if (!LoginUtils.isLogin()) {
                                AsynchTaskUtils.getInstance().execTaskSaveLikeByArticleId(String.valueOf(item.id), item.isLike);
                            }
                        } else {
                            ToastUtils.show(getActivity(), "操作失败");
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (isAdded()) {
                        if(ProtocolStatus.isTokenOutTime(code)) {
                            LoginUtils.exitLogin();
                            ToastUtils.show(getActivity(), getString(R.string.token_out));
                        } else {
                            ToastUtils.show(getActivity(), code, msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClickBanana(Advertise item) {
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.bad_network));
            return;
        }
        // showType 0 opens item.url in WebViewActivity with the title for the guide bar. Any other
        // value opens ArticleDetailActivity with the url, the title and showTypeId as a string.
        if (item.showType == 0) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("KEY_GUIDEBAR_TITLE", item.title);
            intent.putExtra("KEY_WEBVIEW_URL", item.url);
            startActivity(intent);
        } else {
            ArticleDetailActivity.newInstance(getActivity(), item.url, item.title, String.valueOf(item.showTypeId));
        }
    }

    @Override
    public void onClickLoadPicture(int position, Article data) {
        // The cover goes into the application-wide collection from getNoneLoadedImages, and only
        // this row is rebound so it reflects the change.
        MyApplication.getApplication().getNoneLoadedImages().add(data.cover);
        adapter.notifyItemChanged(position);
    }

    public void stopVideo() {
        if(adapter != null) {
            // Does nothing when the adapter has not been created yet.
            adapter.onPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (EventUtils.REF_PICTURE_LOAD_MODE == event.eId) {
            if (!isDetached() && adapter != null) {
                // The new mode is read from preferences rather than from the event. The cast
                // relies on getBaseListAdapter having created an ArticlesAdapter1.
                int loadPictureMode = SharePreferenceUtils.getInstance().getLoadPictureMode();
                ((ArticlesAdapter1) adapter).setLoadPictureMode(loadPictureMode);
            }
        }
    }
}
