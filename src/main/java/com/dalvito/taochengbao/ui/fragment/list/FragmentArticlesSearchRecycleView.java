/*
 * Shows article search results for a keyword and a tag in a vertical list, loads each page through
 * the article list presenter and opens an article's detail screen on tap. newInstance packs the
 * keyword and tag into the arguments. initListView reads them back into key and tag, and
 * getListData sends them with each page number. The adapter calls back into this fragment for item
 * taps and for the collect and like buttons. Both buttons check the network first, and then update
 * the row only when the reply is a success and the fragment is still attached.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.BaseAdapter;
import com.dalvito.taochengbao.adapter.SearchAdapter;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Tag;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.ArticleListPresenter;
import com.dalvito.taochengbao.presenter.impl.ArticleListPresenterImpl;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogLogin;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterListAbstractFragment;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.AsynchTaskUtils;
import com.dalvito.taochengbao.utils.DeviceUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.ZanHelper;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

/**
 *  搜索文章
 */
public class FragmentArticlesSearchRecycleView extends BasePresenterListAbstractFragment<Article,ArticleListPresenter<ListView<Article>>> implements
        OnItemClickListener<Article> ,
        SearchAdapter.OnClickMoreListener{

    /**
     * The keys KEY_OBJECT and KEY_STRING must match those read back in initListView. The tag must
     * not be null, since the lifecycle logs and getListData read tag.name.
     */
    public static FragmentArticlesSearchRecycleView newInstance(String key,Tag tag) {

        Bundle args = new Bundle();

        FragmentArticlesSearchRecycleView fragment = new FragmentArticlesSearchRecycleView();
        args.putSerializable("KEY_OBJECT", tag);
        args.putString("KEY_STRING", key);
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Search keyword and tag, filled from the arguments in initListView and sent unchanged with
     * every page request.
     */
    private String key;
    private Tag tag;
    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        return new LinearLayoutManager(this.getActivity());
    }

    /**
     * Reads tag.name after super.onCreateView returns, so tag must already have been taken from
     * the arguments by then, or this throws a NullPointerException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.show(" onCreateView " + this.tag.name);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.show("onActivityCreated " + this.tag.name);
    }

    /**
     * Copies the keyword and tag out of the arguments, then installs the search empty layout,
     * inflated with no parent, as the list's empty view.
     */
    @Override
    protected void initListView() {
        this.tag = (Tag)this.getArguments().getSerializable("KEY_OBJECT");
        key = this.getArguments().getString("KEY_STRING");
        View emptyView= LayoutInflater.from(this.getActivity()).inflate(R.layout.base_fragment_list_empty_search,null);
        setEmptyView(emptyView);
    }

    /**
     * A true result from getReadMode picks the day palette built from resource colors. False picks
     * the night palette, which mixes fixed RGB values (30,30,30 for the bad view, black for the
     * background and refresh layout) with C6 and C8.
     */
    @Override
    protected void initListTheme() {
        boolean isDayTheme = SharePreferenceUtils.getInstance().getReadMode();
        if(isDayTheme){
            this.setBadViewBackground(this.getResources().getColor(R.color.C00));
            this.setEmptyViewBackground(this.getResources().getColor(R.color.C00));
            this.setBackgroundColor(this.getResources().getColor(R.color.white));
            this.setRefreshLayoutColor(this.getResources().getColor(R.color.white),this.getResources().getColor(R.color.C8));
        }else{
            this.setBadViewBackground(Color.rgb(30, 30, 30));
            this.setEmptyViewBackground(this.getResources().getColor(R.color.C6));
            this.setBackgroundColor(Color.rgb(0, 0, 0));
            this.setRefreshLayoutColor(Color.rgb(0, 0, 0),this.getResources().getColor(R.color.C8));
        }
    }

    @Override
    protected void initListData() {

    }

    @Override
    protected void initListListener() {

    }

    /**
     * The fragment is passed twice because it implements both OnItemClickListener and
     * SearchAdapter.OnClickMoreListener, so row taps and the collect and like buttons all land in
     * the methods below.
     */
    @Override
    protected BaseAdapter getBaseListAdapter() {
        return new SearchAdapter(getActivity(), false, null, this, this);
    }

    /**
     * Only the page changes between loads; the keyword and tag are sent as they were set at
     * creation.
     */
    @Override
    protected void getListData( int page) {
        LogUtils.show(this.tag.name + " getListData page = " + page);
        presenter.getArticleListBySearch(page,key, tag);
    }

    @Override
    public void onDestroyView() {
        LogUtils.show(" onDestroyView  " + this.tag.name);
        super.onDestroyView();
    }

    @Override
    protected void onRestoreStatus() {

    }

    /**
     * Always false, matching the empty onRestoreStatus and onSaveStatus around it.
     */
    @Override
    protected boolean isRestoreStatus() {
        return false;
    }

    @Override
    protected void onSaveStatus() {

    }

    /**
     * No wait dialog is shown for this list; both wait hooks do nothing.
     */
    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener listener) {

    }

    @Override
    public void onHideWait() {

    }

    /**
     * Returns a new ArticleListPresenterImpl. The click handlers cast presenter to the raw
     * ArticleListPresenter type to reach onCollect and onClickLike.
     */
    @Override
    protected ArticleListPresenter<ListView<Article>> getPresenter() {
        return new ArticleListPresenterImpl();
    }

    /**
     * Hands the whole Article object to the detail screen.
     */
    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position, Article item) {
        ArticleDetailActivity.newInstance(this.getActivity(), item);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View itemView, int position, Article item) {
        return false;
    }

    /**
     * The more button has no action in search results.
     */
    @Override
    public void onClickMore(Article item, int position) {

    }

    /**
     * Collect needs both a network and a login. When offline it only shows bad_network. When
     * logged out it opens the login dialog on the shared fragment manager, tagged with the
     * dialog's class name, and sends no request. When logged in it asks the presenter to toggle
     * the collect state.
     */
    @Override
    public void onClickCollect(final Article item, final int position) {
        if(!DeviceUtils.isNetworkAvailable(this.getActivity())){
            ToastUtils.show(this.getActivity(),getString(R.string.bad_network));
            return;
        }
        if(LoginUtils.isLogin()){
            ((ArticleListPresenter)presenter).onCollect(item, new onBaseResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {
                    // The reply can arrive after the fragment is detached, when getActivity would
                    // return null, so all UI work is skipped unless isAdded is true. On true the
                    // local isCollect flag is flipped, and only this row is rebound through
                    // notifyItemChanged(position).
                    if(FragmentArticlesSearchRecycleView.this.isAdded()){
                        if(o){
                            item.isCollect = !item.isCollect;
                            adapter.notifyItemChanged(position);
                        }else{
                            ToastUtils.show(getActivity(),"操作失败");
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if(FragmentArticlesSearchRecycleView.this.isAdded()) {
                        // An expired token logs the user out locally and shows token_out; any
                        // other error shows the code and message.
                        if (ProtocolStatus.isTokenOutTime(code)) {
                            LoginUtils.exitLogin();
                            ToastUtils.show(getActivity(), getString(R.string.token_out));
                        } else {
                            ToastUtils.show(getActivity(), code, msg);
                        }
                    }
                }
            });
        }else {

            FragmentDialogLogin.newInstance().show(FragmentManagerHelper.getInstance().getFragmentManager(), FragmentDialogLogin.class.getCanonicalName());
        }
    }

    /**
     * Like also requires the network, but unlike collect it works when logged out. The toggle is
     * then applied at once and saved per article through AsynchTaskUtils, with no presenter call.
     */
    @Override
    public void onClickLike(final Article item, final int position, final ImageView iv, final TextView tv) {
        if(!DeviceUtils.isNetworkAvailable(this.getActivity())){
            ToastUtils.show(this.getActivity(),getString(R.string.bad_network));
            return;
        }
        if(!LoginUtils.isLogin()){
            // Liking adds one to the count. Unliking subtracts one and clamps at zero, so a count
            // of 0 that is unliked stays 0 instead of becoming -1.
            item.isLike = !item.isLike;
            if(item.isLike){
                item.likeCount += 1;
            }else{
                item.likeCount -= 1;
                item.likeCount = Math.max(0,item.likeCount);
            }
            // Either view may be null and is then skipped. The icon switches between the liked and
            // unliked images, and the ZanHelper animation, anchored on the window's decor view,
            // plays only for a new like.
            if(tv != null){
                tv.setText(String.valueOf(item.likeCount));
            }
            if(iv != null){
                iv.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                if(item.isLike){
                    ZanHelper helper = new ZanHelper(this.getActivity(),iv,this.getActivity().getWindow().getDecorView());
                    helper.onDeal();
                }
            }
            // Stores the new like state under the article id as text, then returns so the
            // presenter path below is not reached.
            AsynchTaskUtils.getInstance().execTaskSaveLikeByArticleId(""+item.id,item.isLike);
            return;
        }
        ((ArticleListPresenter) presenter).onClickLike(item, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean o) {
                if(FragmentArticlesSearchRecycleView.this.isAdded()){
                    // When logged in, the same toggle, clamp and view update run only after the
                    // reply is true; false only shows a failure toast.
                    if (o) {
                        item.isLike = !item.isLike;
                        if(item.isLike){
                            item.likeCount += 1;
                        }else{
                            item.likeCount -= 1;
                            item.likeCount = Math.max(0,item.likeCount);
                        }
                        if(tv != null){
                            tv.setText(String.valueOf(item.likeCount));
                        }
                        if(iv != null){
                            iv.setBackgroundResource(item.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                            if(item.isLike){
                                ZanHelper helper = new ZanHelper(getActivity(),iv,getActivity().getWindow().getDecorView());
                                helper.onDeal();
                            }
                        }
                        // This local save runs only if the user is logged out by the time the
                        // reply arrives.
                        if(!LoginUtils.isLogin()){
                            AsynchTaskUtils.getInstance().execTaskSaveLikeByArticleId(""+item.id,item.isLike);
                        }
                    } else {
                        ToastUtils.show(getActivity(), "操作失败");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(FragmentArticlesSearchRecycleView.this.isAdded()){
                    // Same token-expiry handling as in onClickCollect.
                    if (ProtocolStatus.isTokenOutTime(code)) {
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
