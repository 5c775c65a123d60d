/*
 * Shows an about screen whose only changing content is the app version line, labelled as a test
 * build when Constants.isDebug is set and hidden when the version name is empty or reading it
 * throws. While Constants.isEnableGuideBar is on, the status bar font is switched when the screen
 * is set up and restored from the saved read mode in onDestroy. The guide bar's left button pops
 * the back stack.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.StatusBarFont.StatusBarUtils;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.widget.GuideBar;

/**
 * @描述: 关于我们.
 */

public class FragmentAboutUs extends BaseFragment {


    @BindView(R.id.guideBar)
    GuideBar guideBar;

    @BindView(R.id.tv_version)
    TextView tvVersion;


    /**
     * An empty arguments Bundle is attached so getArguments() returns a Bundle rather than null.
     */
    public static FragmentAboutUs newInstance() {
        Bundle args = new Bundle();
        FragmentAboutUs fragment = new FragmentAboutUs();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setStatusBarFont() {
        super.setStatusBarFont();
        // With the guide bar enabled, the font is forced to the false setting here, and onDestroy
        // undoes this.
        if (Constants.isEnableGuideBar) {
            StatusBarUtils.changeStatusBarFont(getActivity(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Constants.isEnableGuideBar) {
            // Restores the setting from the saved read mode rather than a fixed value, so the
            // screen below gets back the style of the current mode.
            StatusBarUtils.changeStatusBarFont(getActivity(), SharePreferenceUtils.getInstance().getReadMode());
        }
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An exception from reading the version hides the row instead of escaping from view setup.
        try {
            String version = SystemUtils.getVersionName(getActivity());
            // Example: version "1.2.0" in a debug build shows "当前测试版 1.2.0", and a null or ""
            // version hides the TextView.
            if (!TextUtils.isEmpty(version)) {
                if (Constants.isDebug) {
                    tvVersion.setText("当前测试版 " + version);
                } else {
                    tvVersion.setText("当前版本 " + version);
                }
                tvVersion.setVisibility(View.VISIBLE);
            } else {
                tvVersion.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvVersion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops this fragment off the manager's back stack.
                getFragmentManager().popBackStack();
            }
        });
    }


}
