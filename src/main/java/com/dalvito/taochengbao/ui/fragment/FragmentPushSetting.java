/*
 * Shows the push settings screen: initView sets the title text and the back button pops the back
 * stack. The theme, data and listener hooks are left empty, so these two are its only behaviours.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;

public class FragmentPushSetting extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static FragmentPushSetting newInstance() {

        Bundle args = new Bundle();

        FragmentPushSetting fragment = new FragmentPushSetting();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_push_setting;
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        tvTitle.setText("推送设置");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {

        // Returns to the previous screen by popping the manager that holds this fragment.
        getFragmentManager().popBackStack();
    }

}
