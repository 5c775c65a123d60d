/*
 * Lists messages in a vertical list that can start from a list handed in by the caller, and opens
 * the comment detail for a tapped message. newInstance stores a non-empty list in the arguments.
 * initListView reads it back and calls setAuto(false) when it is present, and getBaseListAdapter
 * gives that same list to NewMessageAdapter. getListData never asks the presenter for data; it
 * only calls refreshListData with a fixed 2 and null.
 */
package com.dalvito.taochengbao.ui.fragment.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvito.taochengbao.FragmentManagerHelper;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.BaseAdapter;
import com.dalvito.taochengbao.adapter.NewMessageAdapter;
import com.dalvito.taochengbao.adapter.listener.OnItemClickListener;
import com.dalvito.taochengbao.bean.Message;
import com.dalvito.taochengbao.presenter.MessagePresenter;
import com.dalvito.taochengbao.presenter.impl.MessagePresenterImpl;
import com.dalvito.taochengbao.ui.fragment.FragmentCommentDetail;
import com.dalvito.taochengbao.ui.fragment.base.BasePresenterListAbstractFragment;
import com.dalvito.taochengbao.ui.iView.ListView;

import java.util.ArrayList;

public class FragmentMessageContent extends BasePresenterListAbstractFragment<Message,MessagePresenter<ListView<Message>>> implements
        OnItemClickListener<Message> {

    /**
     * A null or empty list is left out of the bundle, so initListView then reads null for
     * KEY_OBJECT.
     */
    public static FragmentMessageContent newInstance(ArrayList<Message> data) {

        Bundle args = new Bundle();

        FragmentMessageContent fragment = new FragmentMessageContent();
        if(data != null && data.size() > 0){
            args.putSerializable("KEY_OBJECT",data);
        }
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
    protected MessagePresenter<ListView<Message>> getPresenter() {
        return new MessagePresenterImpl();
    }

    @Override
    protected RecyclerView.LayoutManager getRecycleViewLayoutManager() {
        return new LinearLayoutManager(this.getActivity());
    }

    /**
     * Holds the caller's messages, or null when none were passed. The adapter is built on this
     * reference, so initListView must have run before getBaseListAdapter.
     */
    private ArrayList<Message> data = null;
    @Override
    protected void initListView() {
        data = (ArrayList<Message>)this.getArguments().getSerializable("KEY_OBJECT");
        if(data != null && data.size() > 0){
            this.setAuto(false);
        }
    }

    /**
     * Uses the day palette only, without checking the read mode.
     */
    @Override
    protected void initListTheme() {
        this.setBadViewBackground(this.getResources().getColor(R.color.C00));
        this.setEmptyViewBackground(this.getResources().getColor(R.color.C00));
        this.setBackgroundColor(this.getResources().getColor(R.color.white));
        this.setRefreshLayoutColor(this.getResources().getColor(R.color.white),this.getResources().getColor(R.color.C8));
    }

    @Override
    protected void initListData() {

    }

    @Override
    protected void initListListener() {

    }

    @Override
    protected BaseAdapter getBaseListAdapter() {
        return new NewMessageAdapter(getActivity(),data , this);
    }

    /**
     * The page number is ignored, and every load is answered locally with refreshListData(2,
     * null).
     */
    @Override
    protected void getListData( int page) {
        refreshListData(2,null);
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
     * Only the message id, as text, is passed on to the detail fragment.
     */
    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position, Message item) {
        FragmentManagerHelper.getInstance().addFragment(this, FragmentCommentDetail.newInstance(""+item.id),FragmentCommentDetail.class.getCanonicalName());//点击进入评论详情
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View itemView, int position, Message item) {
        return false;
    }


}
