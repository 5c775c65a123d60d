/*
 * Lists a user's collected articles and lets the viewer open, like or delete them. initListView,
 * getBaseListAdapter and getListData each compare the user passed to newInstance, by id, with the
 * current user from UserManager. The viewer's own list, or no user at all, loads the current
 * user's collections. Another user's list loads only when that user's isShowCollection is true,
 * and otherwise gets a privacy empty view. Deleting asks for confirmation in a bottom dialog and
 * removes the row once the server agrees, while liking goes straight to ArticleModel. On an
 * expired token either action logs out and clears the whole back stack 200 ms later.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.adapter.BaseAdapter;
import com.dalvito.taochengbao.adapter.CollectAdapter;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Collect;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.ArticleModel;
import com.dalvito.taochengbao.model.impl.ArticleModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.MyCollectPresenter;
import com.dalvito.taochengbao.presenter.impl.MyCollectListPresenterImpl;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterListAbstractFragment;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.NormalBottomDialog;
import com.dalvito.taochengbao.widget.ZanHelper;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

/**
 *  个人收藏列表
 */
public class FragmentMyCollectList extends BasePresenterListAbstractFragment<Collect,MyCollectPresenter<ListView<Collect>>> implements
        OnItemClickListener<Collect>,
        CollectAdapter.OnClickMoreListener{

    /**
     * The user may be null; the list then behaves as the current user's own.
     */
    public static FragmentMyCollectList newInstance(User user) {

        Bundle args = new Bundle();

        FragmentMyCollectList fragment = new FragmentMyCollectList();
        args.putSerializable("KEY_OBJECT",user);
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
    protected MyCollectPresenter<ListView<Collect>> getPresenter() {
        return new MyCollectListPresenterImpl();
    }

    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        return new LinearLayoutManager(this.getActivity());
    }

    /**
     * user is the list owner from the arguments. model is the ArticleModel that delete and like
     * call directly instead of the presenter.
     */
    User user ;
    ArticleModel model ;
    @Override
    protected void initListView() {
        user = (User)this.getArguments().getSerializable("KEY_OBJECT");
        // The model is created whatever the user, since onClickMore and onClickLike use it on
        // every list.
        model = new ArticleModelImpl();
        if(user != null) {
            // Needs a logged-in current user, since its id is read here. Only another user's list
            // with isShowCollection false gets the privacy empty view.
            if(!user.id.equals(UserManager.getInstance().getUser().id)){
                if(!user.isShowCollection){//不允许看
                    // The privacy layout is inflated with no parent and set as the empty view for
                    // this hidden list.
                    View emptyView = LayoutInflater.from(this.getActivity()).inflate(R.layout.base_fragment_list_empty_privacy, null);
                    setEmptyView(emptyView);
                }
            }
        }
    }

    /**
     * Same day and night choice as the search list: a true result from getReadMode picks resource
     * colors, and false picks fixed dark RGB values plus C6 and C8.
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
     * The second constructor argument is false only when the user is set and differs from the
     * current user; own and null-user lists get true. Like the other id checks, this reads the
     * current user's id and so needs someone logged in.
     */
    @Override
    protected BaseAdapter getBaseListAdapter() {
        if(user != null) {
            if(!user.id.equals(UserManager.getInstance().getUser().id)){
                return new CollectAdapter(this.getActivity(), false,null, this,this);
            }else{
                return new CollectAdapter(this.getActivity(), true,null, this,this);
            }
        }else{
            return new CollectAdapter(this.getActivity(), true,null, this,this);
        }
    }

    @Override
    protected void getListData( int page) {
        // Own list or null user loads the current user's collections. Another user's list loads
        // only when isShowCollection is true. Otherwise the list is refreshed without any request.
        if(user != null) {
            if(user.id.equals(UserManager.getInstance().getUser().id)){
                presenter.getMyCollectList(UserManager.getInstance().getUser().id,page);
            }else{
                if(user.isShowCollection){
                    presenter.getMyCollectList(this.user.id,page);
                }else{
                    this.refreshListData(1,null);
                }
            }
        }else{
            presenter.getMyCollectList(UserManager.getInstance().getUser().id,page);
        }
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

    /**
     * Opens the detail screen from the nested article's url, title and id text rather than from
     * the whole object, so item.article must be non-null.
     */
    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position, Collect item) {
        ArticleDetailActivity.newInstance(this.getActivity(), item.article.url, item.article.title,"" + item.article.id);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View itemView, int position, Collect item) {
        return false;
    }

    /**
     * Delete is confirmed through a bottom dialog. The login check runs only after the user
     * confirms, and the request uses the collect item's own id, not the article id.
     */
    @Override
    public void onClickMore(final Collect item, final int position) {
        final NormalBottomDialog bottomDialog = new NormalBottomDialog(this.getActivity());
        bottomDialog.setNormalTitle("确定删除该收藏？");
        bottomDialog.showView(new NormalBottomDialog.onClickDialogListener() {
            @Override
            public void onClickSure() {
                if(!LoginUtils.isLogin()){
                    ToastUtils.show(FragmentMyCollectList.this.getActivity(),"请先登录");
                    return;
                }
                model.onDeleteCollectByArticle(item.id, new onBaseResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        // Skipped when the fragment has been detached while the request was
                        // running.
                        if(FragmentMyCollectList.this.isAdded()) {
                            if (o) {
                                // The row leaves the adapter's data first, then is animated out,
                                // and then every later row is rebound so the position each one
                                // holds matches its new index. For example, with 5 rows and a
                                // delete at 1, the count becomes 4 and the 3 rows from index 1
                                // onward are refreshed.
                                FragmentMyCollectList.this.adapter.deleteData(position);
                                FragmentMyCollectList.this.adapter.notifyItemRemoved(position);
                                FragmentMyCollectList.this.adapter.notifyItemRangeChanged(position, FragmentMyCollectList.this.adapter.getItemCount() - position);
                            } else {
                                ToastUtils.show(getActivity(), "删除失败");
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        if(FragmentMyCollectList.this.isAdded()) {
                            if (ProtocolStatus.isTokenOutTime(code)) {
                                LoginUtils.exitLogin();
                                ToastUtils.show(getActivity(), getString(R.string.token_out));
                                // The pop is posted on the fragment's handler to run 200 ms later,
                                // not inside the callback itself.
                                FragmentMyCollectList.this.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 1 pops inclusively, clearing the whole back stack
                                        FragmentMyCollectList.this.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    }
                                }, 200);

                            } else {
                                ToastUtils.show(getActivity(), code, msg);
                            }
                        }

                    }
                });
            }
        },true);

    }

    /**
     * Like checks the login up front. There is no network check and no local-only mode, and
     * nothing changes until the reply is true.
     */
    @Override
    public void onClickLike(final Collect item, final int position, final ImageView iv, final TextView tv) {
        if(!LoginUtils.isLogin()){
            ToastUtils.show(this.getActivity(),"请先登录");
            return;
        }
        model.onClickLikeByArticle(item.article.id, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean o) {
                if(FragmentMyCollectList.this.isAdded()) {
                    if (o) {
                        // The count follows the same rule as the search list: it adds 1 on like
                        // and subtracts 1 on unlike, clamped at 0, so 1 becomes 0 and 0 stays 0.
                        item.article.isLike = !item.article.isLike;
                        if(item.article.isLike){
                            item.article.likeCount += 1;
                        }else{
                            item.article.likeCount -= 1;
                            item.article.likeCount = Math.max(0,item.article.likeCount);
                        }
                        if(tv != null){
                            tv.setText(String.valueOf(item.article.likeCount));
                        }
                        if(iv != null){
                            // The icon and animation are applied only when iv is present, and the
                            // ZanHelper animation runs only for a new like.
                            iv.setBackgroundResource(item.article.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                            if(item.article.isLike){
                                ZanHelper helper = new ZanHelper(getActivity(), iv, getActivity().getWindow().getDecorView());
                                helper.onDeal();
                            }
                        }
                    } else {
                        ToastUtils.show(getActivity(), "操作失败");
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                if(FragmentMyCollectList.this.isAdded()) {
                    if (ProtocolStatus.isTokenOutTime(code)) {
                        LoginUtils.exitLogin();
                        ToastUtils.show(getActivity(), getString(R.string.token_out));
                        // Same delayed back-stack clear as in the delete path.
                        FragmentMyCollectList.this.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FragmentMyCollectList.this.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }, 200);
                    } else {
                        ToastUtils.show(getActivity(), code, msg);
                    }
                }

            }
        });
    }
}
