/*
 * Shows the latest-replies screen: newInstance stores a copy of the given Push list in the
 * arguments, and initView reads it back, titles the guide bar and places a FragmentMessageContent
 * built from the converted list into content_container. When Constants.isEnableGuideBar is set,
 * the status bar font is switched while this screen exists and reset from the read-mode setting in
 * onDestroy. The left guide-bar button pops the parent manager's back stack.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.adapter.DataAdapter;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.fragment.list.FragmentMessageContent;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.widget.GuideBar;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessage extends BaseFragment {
    @BindView(R.id.guideBar)
    GuideBar guideBar;

    ArrayList<Push> data;

    public static FragmentMessage newInstance(List<Push> data) {
        Bundle args = new Bundle();
        FragmentMessage fragment = new FragmentMessage();
        // Copied into an ArrayList because the Bundle stores it as Serializable; data must not be
        // null, since addAll reads it.
        ArrayList<Push> temp=new ArrayList<>();
        temp.addAll(data);
        args.putSerializable("KEY_OBJECT", temp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        if(Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the font that matches the current read mode rather than a fixed value.
        if(Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        data = (ArrayList<Push>) getArguments().getSerializable("KEY_OBJECT");
        guideBar.setOnCenterTitle("最新回复");
        FragmentManager fm = getChildFragmentManager();
        // replace clears content_container first, so running initView again leaves a single
        // content child instead of stacking another.
        fm.beginTransaction().replace(R.id.content_container,
                FragmentMessageContent.newInstance(DataAdapter.changeMessage(data))).commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }
}
