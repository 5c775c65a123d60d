/*
 * Shows a two-column grid of posters for the user passed to newInstance, or for the signed-in user
 * when none is passed, with view, like and delete actions on each card. initListView reads the
 * User and creates the PosterModelImpl that the click handlers use. getListData then loads pages
 * through the presenter, or loads nothing when another user hides posters. Deletion works only on
 * one's own grid: it needs a confirmation and a login, then removes the card and rebinds the cards
 * after it. Likes and deletes call the model directly and update the adapter in place.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.adapter.BaseAdapter;
import com.dalvito.taochengbao.adapter.PosterNewsAdapter;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Poster;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.model.PosterModel;
import com.dalvito.taochengbao.model.impl.PosterModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.MyPosterPresenter;
import com.dalvito.taochengbao.presenter.impl.MyPosterListPresenterImpl;
import com.dalvito.taochengbao.ui.fragment.FragmentPhotoView;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterListAbstractFragment;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.NormalBottomDialog;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

public class FragmentMyPosterList extends BasePresenterListAbstractFragment<Poster, MyPosterPresenter<ListView<Poster>>> implements OnItemClickListener<Poster>, PosterNewsAdapter.onClickPosterListener {

    @Override
    protected MyPosterPresenter<ListView<Poster>> getPresenter() {
        return new MyPosterListPresenterImpl();
    }

    /**
     * Stores the user under "KEY_OBJECT"; null shows the signed-in user's posters.
     */
    public static FragmentMyPosterList newInstance(User user) {
        Bundle args = new Bundle();
        FragmentMyPosterList fragment = new FragmentMyPosterList();
        args.putSerializable("KEY_OBJECT", user);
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
        // Uses two columns stacked vertically. onClickDelete checks for an odd card count, which
        // ties it to this column count.
        return new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected void initListView() {
        // Relies on newInstance having set arguments; getArguments() is null otherwise.
        user = (User) getArguments().getSerializable("KEY_OBJECT");
        model = new PosterModelImpl();
        // The privacy empty view is used only for another user who hides posters.
        if (user != null && !user.id.equals(UserManager.getInstance().getUser().id)) {
            if (!user.isShowPoster) {
                View empty = LayoutInflater.from(getActivity()).inflate(R.layout.base_fragment_list_empty_privacy, null);
                setEmptyView(empty);
            }
        }
    }

    @Override
    protected void initListTheme() {
        // When getReadMode() is true, the page is white with C00 panels. Otherwise the page and
        // refresh background are (33, 33, 33) and the error panel is (30, 30, 30).
        if (SharePreferenceUtils.getInstance().getReadMode()) {
            setBadViewBackground(getResources().getColor(R.color.C00));
            setEmptyViewBackground(getResources().getColor(R.color.C00));
            setBackgroundColor(getResources().getColor(R.color.white));
            setRefreshLayoutColor(getResources().getColor(R.color.white), getResources().getColor(R.color.C8));
        } else {
            setBadViewBackground(Color.rgb(30, 30, 30));
            setEmptyViewBackground(getResources().getColor(R.color.C6));
            setBackgroundColor(Color.rgb(33, 33, 33));
            setRefreshLayoutColor(Color.rgb(33, 33, 33), getResources().getColor(R.color.C8));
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
        // Passes this fragment as both listeners, so taps reach onItemClick, onClickDelete and
        // onClickLike here. The adapter starts with null data.
        PosterNewsAdapter adapter = new PosterNewsAdapter(getActivity(), null, this, this);
        return adapter;
    }

    @Override
    protected void getListData(int page) {
        // Same choice as the comment list: a null or own profile loads the signed-in user's
        // posters. Another user's posters load only when isShowPoster is true; otherwise
        // refreshListData(1, null) is called with no data.
        if (user != null) {
            if (user.id.equals(UserManager.getInstance().getUser().id)) {
                presenter.getMyPostList(UserManager.getInstance().getUser().id, page);
            } else {
                if (user.isShowPoster) {
                    presenter.getMyPostList(user.id, page);
                } else {
                    refreshListData(1, null);
                }
            }
        } else {
            presenter.getMyPostList(UserManager.getInstance().getUser().id, page);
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
    public void onItemClick(ViewGroup parent, View itemView, int position, final Poster item) {
        // Opens the full-size poster view and increments read only on this local item before
        // redrawing its card. No server call is made here.
        FragmentManagerHelper.getInstance().addFragment(this, FragmentPhotoView.newInstance(item), FragmentPhotoView.class.getCanonicalName());
        item.read++;
        adapter.notifyItemChanged(position);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View itemView, int position, Poster item) {
        return false;
    }

    /**
     * Model used by the like and delete handlers; assigned in initListView.
     */
    PosterModel model;
    /**
     * Viewed profile; null or an id matching the signed-in user means the own grid.
     */
    User user;

    @Override
    public void onClickDelete(final int position, final Poster item) {
        // On another user's grid the delete tap does nothing.
        if (user == null || user.id.equals(UserManager.getInstance().getUser().id)) {
            NormalBottomDialog bottomDialog = new NormalBottomDialog(getActivity());
            bottomDialog.setNormalTitle("确定删除该海报？");
            bottomDialog.showView(new NormalBottomDialog.onClickDialogListener() {
                @Override
                public void onClickSure() {
                    // Login is checked after the user confirms, just before the server call.
                    if (!LoginUtils.isLogin()) {
                        ToastUtils.show(getActivity(), "请先登录");
                        return;
                    }
                    model.deletePoster(String.valueOf(item.id), new onBaseResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (isAdded()) {
                                if (result) {
                                    // Deleting the last card when the count is odd, so that card
                                    // sat alone in its row, rebinds from two cards earlier once
                                    // the position is 6 or more. Example: with 7 cards, position 6
                                    // passes both tests. If the count is then 6, the range starts
                                    // at 4 and spans 6 - 6 + 2 = 2 cards.
                                    if (position == adapter.getItemCount() - 1 && (adapter.getItemCount() % 2) == 1) {
                                        adapter.deleteData(position);
                                        adapter.notifyItemRemoved(position);
                                        //删除之后重新刷新当前及其后
                                        if (position >= 6) {
                                            adapter.notifyItemRangeChanged(position - 2, adapter.getItemCount() - position + 2);
                                        } else {
                                            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                                        }
                                    }else {
                                        // Any other card: remove it, then rebind it and every card
                                        // after it, since each later card moves back one slot and
                                        // so changes column.
                                        adapter.deleteData(position);
                                        adapter.notifyItemRemoved(position);
                                        //删除之后重新刷新当前及其后
                                        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
                                    }

                                } else {
                                    ToastUtils.show(getActivity(), "删除失败");
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            if (isAdded()) {
                                // An expired token logs the user out, shows the token_out text
                                // and, 300 ms later, pops the whole back stack.
                                if (ProtocolStatus.isTokenOutTime(errorCode)) {
                                    LoginUtils.exitLogin();
                                    ToastUtils.show(getActivity(), getString(R.string.token_out));
                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        }
                                    }, 300);
                                } else {
                                    ToastUtils.show(getActivity(), errorCode, errorMsg);
                                }
                            }
                        }
                    });
                }
            }, true);
        }
    }

    @Override
    public void onClickLike(final int position, final Poster item) {
        // A true result flips isLike and moves like by one, clamped at 0, so unliking a card whose
        // count is already 0 leaves 0. A false result only shows a failure toast. Both callbacks
        // check isAdded() first.
        model.onClickLikeByPoster(item.id, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (isAdded()) {
                    if (result) {
                        item.isLike = !item.isLike;
                        if (item.isLike) {
                            item.like++;
                        } else {
                            item.like--;
                            item.like = Math.max(0, item.like);
                        }
                        adapter.notifyItemChanged(position);
                    } else {
                        ToastUtils.show(getActivity(), "操作失败");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isAdded()) {
                    if (ProtocolStatus.isTokenOutTime(errorCode)) {
                        LoginUtils.exitLogin();
                        ToastUtils.show(getActivity(), getString(R.string.token_out));
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }, 300);
                    } else {
                        ToastUtils.show(getActivity(), errorCode, errorMsg);
                    }
                }
            }
        });
    }

}
