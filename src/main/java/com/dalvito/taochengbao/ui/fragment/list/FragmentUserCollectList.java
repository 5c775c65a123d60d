/*
 * Shows a paged list of the articles collected by the User passed to newInstance, or by the
 * signed-in user when that User is null. newInstance stores the User in the fragment arguments.
 * initListView reads it back and creates the article model. getListData then asks the presenter
 * for a page, or gives the base class an empty result for another user's hidden list. Row
 * callbacks from CollectAdapter open the article detail, delete a collect after confirmation, or
 * toggle a like. Each callback touches the UI only while the fragment is still added, and an
 * expired token signs the user out and closes the activity.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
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
import com.lzy.widget.HeaderScrollHelper;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

/**
 * Lists the articles a user has collected. The list is hidden from other viewers unless that
 * user's isShowCollection is set, and the adapter flag is true only for the signed-in user's own
 * list.
 */
public class FragmentUserCollectList extends BasePresenterListAbstractFragment<Collect, MyCollectPresenter<ListView<Collect>>> implements OnItemClickListener<Collect>, CollectAdapter.OnClickMoreListener, HeaderScrollHelper.ScrollableContainer {


    /**
     * Stores the User, which may be null, as a Serializable under KEY_OBJECT. initListView reads
     * the same key back, so the two keys must stay equal.
     */
    public static FragmentUserCollectList newInstance(User user) {
        Bundle args = new Bundle();
        FragmentUserCollectList fragment = new FragmentUserCollectList();
        args.putSerializable("KEY_OBJECT", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The wait callbacks are left empty, so presenter requests show no progress dialog from this
     * fragment.
     */
    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener cancelListener) {

    }


    @Override
    public void onHideWait() {

    }

    /**
     * Each call builds a new presenter; getListData uses the presenter field held by the base
     * class.
     */
    @Override
    protected MyCollectPresenter<ListView<Collect>> getPresenter() {
        return new MyCollectListPresenterImpl();
    }

    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }


    /**
     * Owner of the listed collections; null means the signed-in user. getBaseListAdapter and
     * getListData read it, so if either runs before initListView fills it, it behaves as for the
     * own list.
     */
    User user;

    @Override
    protected void initListView() {
        user = (User) getArguments().getSerializable("KEY_OBJECT");
        // onClickMore and onClickLike call this model, so both depend on initListView having run.
        model = new ArticleModelImpl();
        // The privacy empty view is used only for another user who has isShowCollection false. This
        // is the same case in which getListData sends no request.
        if (user != null && !user.id.equals(UserManager.getInstance().getUser().id) && user.isShowCollection == false) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.base_fragment_list_empty_privacy, null);
            setEmptyView(view);
        }
    }

    @Override
    protected void initListTheme() {
        // A true read mode picks the light palette: a white page and C00 for the error and empty
        // views. False picks black with an rgb(30, 30, 30) error view. Both pass the page colour
        // first and C8 second to the refresh layout.
        if (SharePreferenceUtils.getInstance().getReadMode()) {
            setBadViewBackground(getResources().getColor(R.color.C00));
            setEmptyViewBackground(getResources().getColor(R.color.C00));
            setBackgroundColor(getResources().getColor(R.color.white));
            setRefreshLayoutColor(getResources().getColor(R.color.white), getResources().getColor(R.color.C8));
        } else {
            setBadViewBackground(Color.rgb(30, 30, 30));
            setEmptyViewBackground(getResources().getColor(R.color.C6));
            setBackgroundColor(Color.rgb(0, 0, 0));
            setRefreshLayoutColor(Color.rgb(0, 0, 0), getResources().getColor(R.color.C8));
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
        // The flag is false only for a non-null user whose id differs from the signed-in one.
        // Viewing user 7 while signed in as 3 gives false, and the own profile or a null user
        // gives true. The two "this" arguments receive item clicks and the more and like
        // callbacks.
        if (user != null && !user.id.equals(UserManager.getInstance().getUser().id)) {
            return new CollectAdapter(getActivity(), false, null, this, this);
        } else {
            return new CollectAdapter(getActivity(), true, null, this, this);
        }
    }

    @Override
    protected void getListData(int pageIndex) {
        // Own list and null user load the signed-in user's id. Another user's list loads only if
        // isShowCollection is set.
        if (user != null) {
            if (user.id.equals(UserManager.getInstance().getUser().id)) {
                presenter.getMyCollectList(UserManager.getInstance().getUser().id, pageIndex);
            } else {
                if (user.isShowCollection) {
                    presenter.getMyCollectList(user.id, pageIndex);
                } else {
                    // No request is sent here; page 1 is handed to refreshListData with null data
                    // in place of a presenter result.
                    refreshListData(1, null);
                }
            }
        } else {
            presenter.getMyCollectList(UserManager.getInstance().getUser().id, pageIndex);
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

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Collect data) {
        // The article id is turned into a string for the detail screen, together with the article
        // url and title.
        ArticleDetailActivity.newInstance(getActivity(), data.article.url, data.article.title, String.valueOf(data.article.id));
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position, Collect data) {
        // Returning false leaves long presses to the default handling.
        return false;
    }

    /**
     * Shared by the delete and like callbacks; assigned in initListView.
     */
    ArticleModel model;

    @Override
    public void onClickMore(Collect item, int position) {
        // Nothing is sent until the user confirms in the bottom dialog. The login check runs at
        // confirm time, not when the dialog opens.
        final NormalBottomDialog bottomDialog = new NormalBottomDialog(getActivity());
        bottomDialog.setNormalTitle("确定删除该收藏？");
        bottomDialog.showView(new NormalBottomDialog.onClickDialogListener() {
            @Override
            public void onClickSure() {
                if (!LoginUtils.isLogin()) {
                    ToastUtils.show(getActivity(), "请先登录");
                    return;
                }
                // Deletion is keyed by the collect's own id, while the like call uses the article
                // id.
                model.onDeleteCollectByArticle(item.id, new onBaseResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean msg) {
                        // The reply can arrive after the fragment is removed; the isAdded check
                        // keeps getActivity and the adapter from being used then.
                        if (!isAdded()) return;
                        if (msg) {
                            adapter.deleteData(position);
                            adapter.notifyItemRemoved(position);
                            // Rows below the deleted one shift up, and this rebinds them with
                            // their new indexes. For example, with 5 rows and position 1 deleted,
                            // 4 remain, so the range from 1 with count 3 rebinds rows 1 to 3.
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                        } else {
                            ToastUtils.show(getActivity(), "删除失败");
                        }
                    }

                    @Override
                    public void onError(int error, String message) {
                        if (!isAdded()) return;
                        // On an expired token the user is signed out and a toast is shown, and the
                        // activity is finished 200 ms later through the fragment's handler. Other
                        // errors show the server code and message.
                        if (ProtocolStatus.isTokenOutTime(error)) {
                            LoginUtils.exitLogin();
                            ToastUtils.show(getActivity(), getString(R.string.token_out));
                            getHandler().postDelayed(new Runnable() {
                                public void run() {
                                    getActivity().finish();
                                }
                            }, 200);
                        } else {
                            ToastUtils.show(getActivity(), error, message);
                        }
                    }
                });
            }
        }, true);
    }

    @Override
    public void onClickLike(final Collect item, final int position, final ImageView iv, final TextView tv) {
        if (!LoginUtils.isLogin()) {
            ToastUtils.show(getActivity(), "请先登录");
            return;
        }
        // The model's Boolean reports whether the like toggle succeeded; the local state changes
        // only when it is true.
        model.onClickLikeByArticle(item.article.id, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean msg) {
                if (!isAdded()) return;
                if (msg) {
                    // The flag is flipped locally, not read from the reply.
                    item.article.isLike = !item.article.isLike;
                    if (item.article.isLike) {
                        item.article.likeCount++;
                    } else {
                        item.article.likeCount--;
                        // Unliking clamps at zero: a likeCount of 0 with isLike true becomes -1,
                        // then 0.
                        item.article.likeCount = Math.max(0, item.article.likeCount);
                    }
                    // Either view may be null, and each is updated only when given. ZanHelper's
                    // animation runs on like, never on unlike.
                    if (tv != null) {
                        tv.setText(String.valueOf(item.article.likeCount));
                    }
                    if (iv != null) {
                        iv.setBackgroundResource(item.article.isLike ? R.mipmap.z_r_3x : R.mipmap.z_3x);
                        if (item.article.isLike)
                            new ZanHelper(getActivity(), iv, getActivity().getWindow().getDecorView()).onDeal();
                    }
                } else {
                    ToastUtils.show(getActivity(), "操作失败");
                }
            }

            @Override
            public void onError(int error, String message) {
                if (!isAdded()) return;
                if (ProtocolStatus.isTokenOutTime(error)) {
                    LoginUtils.exitLogin();
                    ToastUtils.show(getActivity(), getString(R.string.token_out));
                    getHandler().postDelayed(new Runnable() {
                        public void run() {
                            getActivity().finish();
                        }
                    }, 200);
                } else {
                    ToastUtils.show(getActivity(), error, message);
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        // HeaderScrollHelper uses this RecyclerView as the scrolling child beneath its header.
        return mRecycleView;
    }
}
