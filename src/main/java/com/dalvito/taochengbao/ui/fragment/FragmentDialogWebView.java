package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragmentDialog;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.ProgressWebView;

/**
 * Full-screen dialog showing a web page under a title; the back button closes it.
 */
public class FragmentDialogWebView extends BaseFragmentDialog {

    private GuideBar guideBar;
    private ProgressWebView webView;

    public static FragmentDialogWebView newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("KEY_WEBVIEW_URL", url);
        args.putString("KEY_GUIDEBAR_TITLE", title);
        FragmentDialogWebView fragment = new FragmentDialogWebView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        guideBar = (GuideBar) parent.findViewById(R.id.guideBar);
        guideBar.setOnCenterTitle(getArguments().getString("KEY_GUIDEBAR_TITLE"));
        webView = (ProgressWebView) parent.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(getArguments().getString("KEY_WEBVIEW_URL"));
    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
