/*
 * Shows a paged list of comments written by the User passed to newInstance, or by the signed-in
 * user when that User is null. Another user's list is fetched only if their isShowComment is set.
 * The own list also gets PushDataManager's messages in the adapter; tapping them opens
 * FragmentMessage, marks every push read and posts an empty REF_NEWEST_COMMENTS event.
 * onEventMainThread takes such events and forwards the push list to the adapter's message count,
 * but only for the own list. Comment rows can be deleted after confirmation, liked or unliked, or
 * opened in the article detail screen, and each network callback bails out once the fragment is no
 * longer added.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.UserManager;
import com.dalvito.taochengbao.adapter.BaseAdapter;
import com.dalvito.taochengbao.adapter.CommentAdapter;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Comment;
import com.dalvito.taochengbao.bean.CommentItem;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.bean.User;
import com.dalvito.taochengbao.getTui.PushDataManager;
import com.dalvito.taochengbao.model.impl.CommentModelImpl;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.presenter.MyCommentPresenter;
import com.dalvito.taochengbao.presenter.impl.MyCommentListPresenterImpl;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.fragment.FragmentMessage;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterListAbstractFragment;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.NormalBottomDialog;
import com.lzy.widget.HeaderScrollHelper;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentUserCommentList extends BasePresenterListAbstractFragment<Comment, MyCommentPresenter<ListView<Comment>>> implements
        CommentAdapter.OnClickCommentListener, HeaderScrollHelper.ScrollableContainer {

    /**
     * Uses the same KEY_OBJECT key that initListView reads; a null User means the signed-in user's
     * list.
     */
    public static FragmentUserCommentList newInstance(User user) {
        Bundle args = new Bundle();
        FragmentUserCommentList fragment = new FragmentUserCommentList();
        args.putSerializable("KEY_OBJECT", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both wait callbacks are empty, so requests show no progress dialog from here.
     */
    @Override
    public void onShowWait(String msg, DialogInterface.OnCancelListener cancelListener) {

    }

    @Override
    public void onHideWait() {

    }

    @Override
    protected MyCommentPresenter<ListView<Comment>> getPresenter() {
        return new MyCommentListPresenterImpl();
    }

    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Null means the own list. getBaseListAdapter, getListData and onEventMainThread all compare
     * its id with the signed-in user's id.
     */
    User user;

    @Override
    protected void initListView() {
        user = (User) getArguments().getSerializable("KEY_OBJECT");
        // onClickMore and onClicklikeComment need this model, so they depend on initListView
        // having run.
        model = new CommentModelImpl();
        // isShowComment decides the privacy view here, for another user only.
        if (user != null && !user.id.equals(UserManager.getInstance().getUser().id) && user.isShowComment == false) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.base_fragment_list_empty_privacy, null);
            setEmptyView(view);
        }
    }

    @Override
    protected void initListTheme() {
        // Same palettes as the collect list, set in a different order: true read mode is light and
        // false is dark.
        if (SharePreferenceUtils.getInstance().getReadMode()) {
            setBackgroundColor(getResources().getColor(R.color.white));
            setRefreshLayoutColor(getResources().getColor(R.color.white), getResources().getColor(R.color.C8));
            setBadViewBackground(getResources().getColor(R.color.C00));
            setEmptyViewBackground(getResources().getColor(R.color.C00));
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
        // Only the own list gets the push messages, which the adapter hands back through
        // onClickMessage. Another user's list gets null and the false flag.
        if (user != null && !user.id.equals(UserManager.getInstance().getUser().id)) {
            return new CommentAdapter(getActivity(), false, null, null, this);
        } else {
            return new CommentAdapter(getActivity(), true, null, PushDataManager.getInstance().getMessages(), this);
        }
    }

    @Override
    protected void getListData(int pageIndex) {
        // Own or null user requests the signed-in id. Another user is requested only with
        // isShowComment set; otherwise page 1 gets null data without a request.
        if (user != null) {
            if (user.id.equals(UserManager.getInstance().getUser().id)) {
                presenter.getMyCommentList(UserManager.getInstance().getUser().id, pageIndex);
            } else {
                if (user.isShowComment) {
                    presenter.getMyCommentList(user.id, pageIndex);
                } else {
                    refreshListData(1, null);
                }
            }
        } else {
            presenter.getMyCommentList(UserManager.getInstance().getUser().id, pageIndex);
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
     * Comment model for delete and like calls, declared with its full class name; assigned in
     * initListView.
     */
    private com.dalvito.taochengbao.model.impl.CommentModelImpl model;

    @Override
    public void onClickMore(final Comment item, final int position) {
        final NormalBottomDialog bottomDialog = new NormalBottomDialog(getActivity());
        bottomDialog.setNormalTitle("确定删除该评论？");
        bottomDialog.showView(new NormalBottomDialog.onClickDialogListener() {
            @Override
            public void onClickSure() {
                // The comment id is sent as a string, and no login check runs before the call. On
                // success the row is removed through deleteData alone.
                model.onDeleteComment(String.valueOf(item.id), new onBaseResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean msg) {
                        if (!isAdded()) return;
                        adapter.deleteData(position);
                    }

                    @Override
                    public void onError(int error, String message) {
                        if (!isAdded()) return;
                        // An expired token signs the user out, shows a toast and finishes the
                        // activity 200 ms later; other errors toast the code and message.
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
    public void onClickMessage(List<Push> msg) {
        // FragmentMessage receives the list before setAllRead runs.
        FragmentManagerHelper.getInstance().addFragment(this, FragmentMessage.newInstance(msg), FragmentMessage.class.getCanonicalName());

        PushDataManager.getInstance().setAllRead();
        // The event carries an empty list. If this fragment is subscribed, onEventMainThread
        // passes it to setMessageCount, clearing the count shown on the own list.
        EventBus.getDefault().post(new BaseEvent(EventUtils.REF_NEWEST_COMMENTS, new ArrayList<Push>()));
    }

    @Override
    public void onClicklikeComment(final Comment item, final int position) {
        // The Boolean reply says whether the toggle succeeded; the local isLike and likeCout
        // change only when it is true.
        model.onClickLikeByComment(item.id, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean msg) {
                if (!isAdded()) return;
                if (msg) {
                    item.isLike = !item.isLike;
                    if (item.isLike) {
                        item.likeCout += 1;
                    } else {
                        item.likeCout -= 1;
                        // Unliking a comment at likeCout 0 gives -1, clamped back to 0.
                        item.likeCout = Math.max(0, item.likeCout);
                    }
                    // The row is rebound from the updated Comment, since no views are passed in
                    // here.
                    adapter.notifyItemChanged(position);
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
                    // This path waits 300 ms before finishing, where the delete path waits 200.
                    getHandler().postDelayed(new Runnable() {
                        public void run() {
                            getActivity().finish();
                        }
                    }, 300);
                } else {
                    ToastUtils.show(getActivity(), error, message);
                }
            }
        });
    }

    @Override
    public void onClicklikeCommentItem(Comment item, int position, CommentItem commentItem, int CommentItemPosition) {
        // The comment id goes to the detail screen only when positive; 0 or less sends null. The
        // CommentItem and its position are not used.
        ArticleDetailActivity.newInstance(getActivity(), item.articleUrl, null, String.valueOf(item.articleId), item.id > 0 ? String.valueOf(item.id) : null);
    }

    @Override
    public void onClickArticle(Comment item, int position) {
        // Opens the same screen with the same arguments as tapping a comment item.
        ArticleDetailActivity.newInstance(getActivity(), item.articleUrl, null, String.valueOf(item.articleId), item.id > 0 ? String.valueOf(item.id) : null);
    }

    @Override
    public View getScrollableView() {
        // HeaderScrollHelper scrolls this RecyclerView beneath its header.
        return mRecycleView;
    }

    /**
     * Delivered on the main thread. Events with other ids are ignored, and event.date is cast
     * unchecked to an ArrayList of Push.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (EventUtils.REF_NEWEST_COMMENTS == event.eId) {
            if (isDetached()) return;
            ArrayList<Push> data = (ArrayList<Push>) event.date;
            // A null list leaves the current message count unchanged.
            if (data == null) return;
            if (isDetached()) return;
            // Message counts are only shown on the current user's own list
            if (user != null && !user.id.equals(UserManager.getInstance().getUser().id)) {
                return;
            }
            ((CommentAdapter) adapter).setMessageCount(data);
        }
    }
}
