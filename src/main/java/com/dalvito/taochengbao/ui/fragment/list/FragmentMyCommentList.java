/*
 * Shows a paged list of comments for the user passed to newInstance, or for the signed-in user
 * when none is passed, and handles like, delete and navigation taps from each row.
 * getBaseListAdapter and getListData read user, and the delete and like callbacks read model, and
 * both fields are set in initListView, so they depend on it having run first. On one's own list
 * (or a null user) the adapter also carries push messages, and EventBus events keep their count
 * current. Another user's comments load only when their isShowComment flag allows it; otherwise a
 * privacy empty view is used. Delete and like call the model directly, not the presenter, and
 * update the adapter in place.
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
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMyCommentList extends BasePresenterListAbstractFragment<Comment, MyCommentPresenter<ListView<Comment>>> implements CommentAdapter.OnClickCommentListener {
    /**
     * Profile whose comments are shown; null means the signed-in user. Read from the "KEY_OBJECT"
     * argument in initListView.
     */
    User user;

    /**
     * Stores the user under "KEY_OBJECT" so initListView can read it back; passing null selects
     * the signed-in user's own list.
     */
    public static FragmentMyCommentList newInstance(User user) {
        Bundle args = new Bundle();
        FragmentMyCommentList fragment = new FragmentMyCommentList();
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
    protected  MyCommentPresenter<ListView<Comment>> getPresenter() {
        return new MyCommentListPresenterImpl();
    }

    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initListView() {
        // Relies on newInstance having set arguments, since getArguments() returns null for a
        // fragment created without them.
        user = (User) getArguments().getSerializable("KEY_OBJECT");
        model = new CommentModelImpl();
        // Only another user's profile gets the privacy empty view, and only when that user hides
        // comments. Comparing ids with UserManager's user requires a signed-in user here.
        if (user != null && !user.id.equals(UserManager.getInstance().getUser().id)) {
            if (!user.isShowComment) {
                View empty = LayoutInflater.from(getActivity()).inflate(R.layout.base_fragment_list_empty_privacy, null);
                setEmptyView(empty);
            }
        }
    }

    @Override
    protected void initListTheme() {
        // When getReadMode() is true, the page is white with C00 panels. Otherwise the page is
        // black and the error panel is dark gray (30, 30, 30). The refresh indicator uses C8 in
        // both cases.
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
        // Another user's list gets an adapter with the flag false and no messages. The own list
        // passes true plus the current PushDataManager messages, which onClickMessage and
        // onEventMainThread later act on.
        if (user != null && !user.id.equals(UserManager.getInstance().getUser().id)) {
            return new CommentAdapter(getActivity(), false, null, null, this);
        } else {
            ArrayList<Push> messages = PushDataManager.getInstance().getMessages();
            return new CommentAdapter(getActivity(), true, null, messages, this);
        }
    }

    @Override
    protected void getListData(int page) {
        // The signed-in user's comments load for a null or matching profile, and the given user's
        // only when isShowComment is true. A hidden list skips the presenter and calls
        // refreshListData(1, null) directly with no data.
        if (user != null) {
            if (user.id.equals(UserManager.getInstance().getUser().id)) {
                presenter.getMyCommentList(UserManager.getInstance().getUser().id, page);
            } else {
                if (user.isShowComment) {
                    presenter.getMyCommentList(user.id, page);
                } else {
                    refreshListData(1, null);
                }
            }
        } else {
            presenter.getMyCommentList(UserManager.getInstance().getUser().id, page);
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
    public void onClickMore(Comment item, int position) {
        // The comment is deleted on the server only after the user confirms in the bottom dialog.
        NormalBottomDialog bottomDialog = new NormalBottomDialog(getActivity());
        bottomDialog.setNormalTitle("确定删除该评论？");
        bottomDialog.showView(new NormalBottomDialog.onClickDialogListener() {
             @Override
             public void onClickSure() {
                 // Uses the position captured when the menu was tapped, and removes that row on
                 // success. Both callbacks check isAdded() because the reply can arrive after the
                 // fragment has left its activity.
                 model.onDeleteComment(String.valueOf(item.id), new onBaseResultListener<Boolean>() {
                     @Override
                     public void onSuccess(Boolean result) {
                         if (isAdded()) {
                             adapter.deleteData(position);
                         }
                     }

                     @Override
                     public void onError(int errorCode, String errorMsg) {
                         if (isAdded()) {
                             // An expired token logs the user out and shows the token_out text.
                             // After 200 ms it pops every entry off the back stack, because a null
                             // name with POP_BACK_STACK_INCLUSIVE clears all of them.
                             if (ProtocolStatus.isTokenOutTime(errorCode)) {
                                              LoginUtils.exitLogin();
                                 ToastUtils.show(getActivity(), getString(R.string.token_out));
                                 getHandler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                                   }
                                               }, 200);
                             } else {
                                 ToastUtils.show(getActivity(), errorCode, errorMsg);
                             }
                         }
                     }
                 });
             }
         }, true);
    }


    @Override
    public void onClickMessage(List<Push> msg) {
        // Opens the message list on top of this fragment and marks all pushes read. It then posts
        // REF_NEWEST_COMMENTS with an empty list, so a subscriber such as onEventMainThread passes
        // an empty list to setMessageCount.
        FragmentManagerHelper.getInstance().addFragment(this,
                FragmentMessage.newInstance(msg), FragmentMessage.class.getCanonicalName());
        PushDataManager.getInstance().setAllRead();
        EventBus.getDefault().post(new BaseEvent(EventUtils.REF_NEWEST_COMMENTS, new ArrayList<Push>()));
    }

    @Override
    public void onClicklikeComment(Comment item, int position) {

        // A true result flips isLike locally and moves likeCout by one, clamped at 0. For example,
        // an item marked liked with a count of 0 becomes 0 - 1 = -1 on unlike, and the clamp sets
        // it back to 0. A false result only shows a failure toast.
        model.onClickLikeByComment(item.id, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    item.isLike = !item.isLike;
                    if (item.isLike) {
                        item.likeCout++;
                    } else {
                        item.likeCout--;
                        item.likeCout = Math.max(0, item.likeCout);
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    ToastUtils.show(getActivity(), "操作失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!isAdded()) return;
                if (ProtocolStatus.isTokenOutTime(errorCode)) {
                             LoginUtils.exitLogin();
                    ToastUtils.show(getActivity(), getString(R.string.token_out));
                    // Same token-expiry handling as the delete path, but the back stack is cleared
                    // after 300 ms instead of 200.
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
        });
    }

    @Override
    public void onClicklikeCommentItem(Comment item, int position, CommentItem commentItem, int CommentItemPosition) {
        // Tapping a reply row opens the parent article, exactly as onClickArticle does. The
        // comment id is passed only when it is positive; otherwise null is passed.
        ArticleDetailActivity.newInstance(getActivity(), item.articleUrl, null, String.valueOf(item.articleId),
                item.id > 0 ? String.valueOf(item.id) : null);
    }

    @Override
    public void onClickArticle(Comment item, int position) {
        ArticleDetailActivity.newInstance(getActivity(), item.articleUrl, null, String.valueOf(item.articleId),
                item.id > 0 ? String.valueOf(item.id) : null);
    }

    /**
     * Created in initListView and used by the delete and like handlers, bypassing the presenter.
     */
    private CommentModelImpl model;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Handles only REF_NEWEST_COMMENTS events, and event.date is expected to be an ArrayList
        // of Push as onClickMessage posts; null is ignored. Counts are updated only for a null or
        // own profile, the one case where getBaseListAdapter gave the adapter messages.
        if (EventUtils.REF_NEWEST_COMMENTS == event.eId && !isDetached()) {
            ArrayList<Push> data = (ArrayList<Push>) event.date;
            if (data != null && !isDetached()) {
                 if (user == null || user.id.equals(UserManager.getInstance().getUser().id)){
                    ((CommentAdapter) adapter).setMessageCount(data);
                 }
            }
        }
    }
}
