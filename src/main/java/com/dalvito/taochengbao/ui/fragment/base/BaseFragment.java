/*
 * Base for the app's fragments. It inflates the subclass layout, binds its views with ButterKnife,
 * registers on EventBus and runs the subclass hooks in a fixed order: initView, initTheme,
 * initData, initListener. It then finds an optional guideBar and, when status bar coloring is on,
 * makes the status bar translucent and pads the guide bar or root view by its height. A ThemeEvent
 * runs initTheme again, and onDestroyView unbinds and unregisters.
 */
package com.dalvito.taochengbao.ui.fragment.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public abstract class BaseFragment extends Fragment {

    private Unbinder bind;

    private ViewGroup container;
    private Handler handler = new Handler();
    private GuideBar guideBar;
    /**
     * Defaults to Constants.isEnableGuideBar; setEnableBarColor must be called before onCreateView
     * for it to affect the padding step.
     */
    private boolean enableBarColor = Constants.isEnableGuideBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied. The root is
        // cast to ViewGroup, so layouts need a ViewGroup root.
        ViewGroup view = (ViewGroup) LayoutInflater.from(inflater.getContext()).inflate(this.getLayoutId(), null);
        this.container = view;
        // Binding comes before initView so subclasses can use their @BindView fields there.
        bind = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        this.initView(inflater, view, savedInstanceState);
        this.initTheme(savedInstanceState);
        this.initData(savedInstanceState);
        this.initListener();
        guideBar = (GuideBar) view.findViewById(R.id.guideBar);
        setStatusBarFont();
        initStatusBarColor();
        return view;
    }

    protected void setStatusBarFont() {
    }

    public void setEnableBarColor(boolean isEnabled) {
        enableBarColor = isEnabled;
    }

    /**
     * Example: with a 72 px status bar on SDK 19 or later, a guideBar gets setOnPading(72),
     * otherwise the root gets 72 px of top padding. A height of 0 skips every step.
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

    @Override
    public void onDestroyView() {
        bind.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeEvent event) {
        if (!isDetached()) {
            initTheme(null);
        }
    }

}
