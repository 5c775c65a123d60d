/*
 * Gives DialogFragments the same setup as BaseFragment. The layout is inflated and bound, the
 * fragment joins EventBus, and the subclass hooks run as initView, initTheme, initData,
 * initListener. Status bar padding goes to an optional guideBar or the root. It differs in its
 * dialog style, in inflating against the container, in having no setStatusBarFont hook and in its
 * teardown order.
 */
package com.dalvito.taochengbao.ui.fragment.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.ThemeEvent;
import com.dalvito.taochengbao.utils.SystemUtils;
import com.dalvito.taochengbao.widget.GuideBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentDialog extends DialogFragment {

    private Unbinder bind;

    private ViewGroup container;
    private Handler handler = new Handler();

    private GuideBar guideBar;
    private boolean enableBarColor = Constants.isEnableGuideBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the dialog uses normal style with the
        // light no-title-bar theme.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, so the root's layout_ attributes get
        // params from it; the root must be a ViewGroup.
        ViewGroup view = (ViewGroup) inflater.inflate(this.getLayoutId(), container, false);
        this.container = view;
        bind = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        this.initView(inflater, view, savedInstanceState);
        this.initTheme(savedInstanceState);
        this.initData(savedInstanceState);
        this.initListener();
        guideBar = (GuideBar) view.findViewById(R.id.guideBar);
        initStatusBarColor();
        return view;
    }

    public void setEnableBarColor(boolean isEnabled) {
        enableBarColor = isEnabled;
    }

    /**
     * Same rule as BaseFragment: it acts only with enableBarColor on, SDK 19 or later and a
     * positive status bar height. The translucent flag goes on the host activity's window, not the
     * dialog's own window.
     */
    private void initStatusBarColor() {
        if (enableBarColor && Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = SystemUtils.getStatusBarHeight(getActivity());
            if (statusBarHeight > 0) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (null != guideBar) {
                    guideBar.setOnPading(statusBarHeight);
                } else if (null != container) {
                    container.setPadding(0, statusBarHeight, 0, 0);
                }
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    protected abstract int getLayoutId();

    protected abstract void initTheme(Bundle savedInstanceState);

    protected abstract void initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    /**
     * Unregisters from EventBus before unbinding, so a ThemeEvent cannot reach initTheme once the
     * view fields are cleared.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        bind.unbind();
    }

    /**
     * Applies the theme again with a null Bundle, so initTheme must accept null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeEvent event) {
        if (!isDetached()) {
            initTheme(null);
        }
    }


}
