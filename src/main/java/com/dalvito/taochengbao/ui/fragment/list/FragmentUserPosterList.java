/*
 * Fills a two-column poster grid for the User passed to newInstance, with the base list fragment
 * driving paging through getListData and the presenter, and this class handling taps, likes and
 * deletes from the adapter. initListView reads the User argument and also creates the PosterModel
 * that the delete and like callbacks call directly, so those callbacks rely on initListView having
 * run first. The delete callbacks and the like error callback check isAdded before touching the
 * UI. An expired token logs the user out and closes the host activity.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.dalvito.taochengbao.ui.activity.PhotoViewActivity;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterListAbstractFragment;
import com.dalvito.taochengbao.ui.iView.ListView;
import com.dalvito.taochengbao.utils.LoginUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.ToastUtils;
import com.dalvito.taochengbao.widget.NormalBottomDialog;
import com.lzy.widget.HeaderScrollHelper;
import com.ixririo.libs.httpclient.data.net.ProtocolStatus;

/**
 * Shows one user's posters in a two-column grid. Posters can be deleted only on the viewer's own
 * list. Another user's posters load only when that user's isShowPoster is set.
 */
public class FragmentUserPosterList extends BasePresenterListAbstractFragment<Poster, MyPosterPresenter<ListView<Poster>>> implements OnItemClickListener<Poster>, PosterNewsAdapter.onClickPosterListener,
        HeaderScrollHelper.ScrollableContainer{
    /**
     * Owner of the shown list, read from the arguments in initListView; null is treated by
     * getListData and onClickDelete as the current user's own list.
     */
    User user;
    /**
     * Created in initListView and used by onClickDelete and onClickLike, outside the presenter
     * that loads pages.
     */
    PosterModel model;
    /**
     * Stores mUser under KEY_OBJECT, the key initListView reads back; a null mUser yields the
     * current user's own list.
     */
    public static FragmentUserPosterList newInstance(User mUser){
        Bundle mBundle = new Bundle();
        FragmentUserPosterList mFragmentMyPosterList = new FragmentUserPosterList();
        mBundle.putSerializable("KEY_OBJECT",mUser);
        mFragmentMyPosterList.setArguments(mBundle);
        return  mFragmentMyPosterList;
    }
    /**
     * Both wait hooks are empty, so no wait indicator is shown for this list.
     */
    @Override
    public void onShowWait(String str, DialogInterface.OnCancelListener listener) {

    }

    @Override
    public void onHideWait() {

    }
    @Override
    protected MyPosterPresenter<ListView<Poster>> getPresenter() {
        // Supplies the presenter whose getMyPostList loads each page in getListData.
        return new MyPosterListPresenterImpl();
    }

    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        // Two columns, scrolling vertically and not reversed; the row arithmetic in
        // onClickDelete's success handler relies on this span of 2.
        return new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

    }

    @Override
    protected void initListView() {
        // Cast back from the Bundle written by newInstance.
        user = (User)getArguments().getSerializable("KEY_OBJECT");
        model = new PosterModelImpl();
        // The privacy layout replaces the empty view only for another user with isShowPoster
        // unset, the same case in which getListData reports an empty page 1 without a request.
        if(user!=null&&!user.id.equals(UserManager.getInstance().getUser().id)&&!user.isShowPoster){
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.base_fragment_list_empty_privacy,null);
            setEmptyView(emptyView);
        }
    }

    @Override
    protected void initListTheme() {
        // Read mode picks the colour resources with a white background; otherwise fixed dark RGB
        // values are used for the background and the refresh layout.
        if(SharePreferenceUtils.getInstance().getReadMode()){
            setBadViewBackground(getResources().getColor(R.color.C00));
            setEmptyViewBackground(getResources().getColor(R.color.C00));
            setBackgroundColor(getResources().getColor(R.color.white));
            setRefreshLayoutColor(getResources().getColor(R.color.white), getResources().getColor(R.color.C8));
        }else{
            setBadViewBackground(Color.rgb(30,30,30));
            setEmptyViewBackground(getResources().getColor(R.color.C6));
            setBackgroundColor(Color.rgb(33,33,33));
            setRefreshLayoutColor(Color.rgb(33,33,33), getResources().getColor(R.color.C8));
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
        // Starts with null data; this fragment is passed for both listener arguments, so item taps
        // reach onItemClick and poster buttons reach onClickDelete and onClickLike.
        return new PosterNewsAdapter(getActivity(), null, this, this);
    }

    /**
     * A null user or a matching id loads the current user's list by the current user's id. Another
     * user's list loads only if isShowPoster is set. Otherwise page 1 is reported empty and no
     * request is made.
     */
    @Override
    protected void getListData(int page) {
        if(user!=null){
            if(user.id.equals(UserManager.getInstance().getUser().id)){
                // Here user.id already equals the logged-in id, so the logged-in user's id is
                // sent.
                presenter.getMyPostList(UserManager.getInstance().getUser().id,page);
            }else if(user.isShowPoster){

                presenter.getMyPostList(user.id,page);
            }else{
                refreshListData(1,null);
            }
        }else{

            presenter.getMyPostList(UserManager.getInstance().getUser().id,page);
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
        // A null item shows a failure toast instead of opening the photo viewer.
        if(item == null){
            ToastUtils.show(getActivity(), "查看海报失败");
        }else{
            PhotoViewActivity.newInstance(getActivity(), item);
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View itemView, int position, Poster item) {
        // Returns false, so long presses are not consumed.
        return false;
    }

    @Override
    public void onClickDelete(final int position, final Poster item) {
        // Deleting is offered only on the own list (null user or matching id); on another user's
        // list the tap does nothing.
        if(user==null||user.id.equals(UserManager.getInstance().getUser().id)){
            final NormalBottomDialog bottomDialog = new NormalBottomDialog(getActivity());
            bottomDialog.setNormalTitle("确定删除该海报？");
            bottomDialog.showView(new NormalBottomDialog.onClickDialogListener() {
                @Override
                public void onClickSure() {
                    // Login is checked when the user confirms, not when the dialog opens.
                    if(!LoginUtils.isLogin()){
                        ToastUtils.show(getActivity(), "请先登录");
                        return;
                    }
                    model.deletePoster(String.valueOf(item.id), new onBaseResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // The reply can arrive after the fragment is detached, so the adapter
                            // and toasts are touched only while isAdded holds.
                            if(isAdded()){
                                if(data){
                                    // Taken when the deleted poster is the last item and the count
                                    // before deletion is odd, so it sits alone in the grid's last
                                    // row. Each branch removes the item and then rebinds the items
                                    // after it, so their bound positions match the shifted data.
                                    if(position == adapter.getItemCount()-1&&adapter.getItemCount()%2==1){
                                        adapter.deleteData(position);
                                        adapter.notifyItemRemoved(position);
                                        // Example: with 7 posters, deleting position 6 leaves 6;
                                        // since 6 >= 6 the range starts at 4 with count 6-6+2 = 2,
                                        // rebinding positions 4 and 5. With 5 posters and position
                                        // 4, the else branch gives start 4 and count 4-4 = 0.
                                        if(position >= 6){
                                            adapter.notifyItemRangeChanged(position -2, adapter.getItemCount()-position+2);
                                        }else{
                                            adapter.notifyItemRangeChanged(position, adapter.getItemCount()-position);
                                        }
                                    }else{
                                        adapter.deleteData(position);
                                        adapter.notifyItemRemoved(position);
                                        // Example: with 6 posters, deleting position 2 leaves 5,
                                        // so the range (2, 3) rebinds positions 2 to 4, the
                                        // posters that moved down by one.
                                        adapter.notifyItemRangeChanged(position, adapter.getItemCount()-position);
                                    }
                                }else{
                                    ToastUtils.show(getActivity(), "删除失败");
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if(isAdded()){
                                // An expired token logs out, shows the token_out message and
                                // closes the host activity 300 ms later through the fragment's
                                // handler; other errors show the code and message.
                                if(ProtocolStatus.isTokenOutTime(code)){
                                    LoginUtils.exitLogin();
                                    ToastUtils.show(getActivity(), getString(R.string.token_out));
                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getActivity().finish();
                                        }
                                    }, 300);
                                }else{
                                    ToastUtils.show(getActivity(), code, msg);
                                }
                            }
                        }
                    });
                }
            }, true);
        }

    }

    @Override
    public void onClickLike(final int position,final Poster item) {
        // The local item changes only after the server reports success, and the row at position is
        // then redrawn.
        model.onClickLikeByPoster(item.id, new onBaseResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if(data){
                    item.isLike = !item.isLike;
                    if(item.isLike){
                        item.like++;
                    }else{
                        item.like--;
                        // Clamps at zero: unliking a count of 0 gives -1, which is raised back to
                        // 0.
                        item.like = Math.max(0, item.like);
                    }
                    adapter.notifyItemChanged(position);
                }else{
                    ToastUtils.show(getActivity(), "操作失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Same expired-token handling as in onClickDelete.
                if (!isAdded()) return;
                if(ProtocolStatus.isTokenOutTime(code)){
                    LoginUtils.exitLogin();
                    ToastUtils.show(getActivity(), getString(R.string.token_out));
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, 300);
                }else{
                    ToastUtils.show(getActivity(), code, msg);
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Hands the grid's RecyclerView to the header scroll helper as the scrollable content.
        return mRecycleView;
    }
}
