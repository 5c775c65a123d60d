/*
 * Hosts the push news list in a child fragment under a title bar with a back button. initView
 * places a new FragmentPushMessageContent into content_container through the child fragment
 * manager, and initData sets the title text. When the guide bar is enabled, the status bar font is
 * set with true while this screen is up and reset from the stored read mode once its view is
 * destroyed.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.ui.fragment.list.FragmentPushMessageContent;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;

public class FragmentPushMessage extends BaseFragment {


    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static FragmentPushMessage newInstance() {

        Bundle args = new Bundle();

        FragmentPushMessage fragment = new FragmentPushMessage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();

        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (Constants.isEnableGuideBar) {
            // Resets the font from the saved read mode, so the screen shown next does not keep the
            // value that setStatusBarFont forced.
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
        }
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_push_message;
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Bar colouring follows the same flag that governs the status bar font switch.
        setEnableBarColor(Constants.isEnableGuideBar);

        FragmentManager fm = getChildFragmentManager();

        Fragment newsFragment = FragmentPushMessageContent.newInstance();
        // replace removes whatever fragment already sits in content_container, so running this
        // again leaves one content list instead of stacking two.
        fm.beginTransaction().replace(R.id.content_container, newsFragment).commit();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitle.setText("推送资讯");
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {

        // The back button pops the parent manager's back stack, removing this screen.
        getFragmentManager().popBackStack();
    }



}
