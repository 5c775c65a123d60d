/*
 * Builds the dialog through newInstance, which stores url and title in its arguments; initView
 * reads them back and hands them to the static load, which sets the GuideBar title and back action
 * and starts the WebView on the url.
 */
package com.dalvito.taochengbao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragmentDialog;
import com.dalvito.taochengbao.widget.GuideBar;

/**
 * Full-screen dialog showing a web page under a title; the back button closes it. load also fills
 * WebViewActivity's page.
 */
public class FragmentDialogWebView extends BaseFragmentDialog {

    public static FragmentDialogWebView newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("KEY_WEBVIEW_URL", url);
        args.putString("KEY_GUIDEBAR_TITLE", title);
        FragmentDialogWebView fragment = new FragmentDialogWebView();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Being static and taking the back action as a parameter, load can fill any root that holds a
     * guideBar and a web_view.
     */
    public static void load(View root, String url, String title, View.OnClickListener back) {
        GuideBar guideBar = (GuideBar) root.findViewById(R.id.guideBar);
        guideBar.setOnCenterTitle(title);
        guideBar.setOnLeftClickListener(back);
        WebView webView = (WebView) root.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link taps load inside this WebView rather than in another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The back action dismisses this dialog; parent must already contain the layout from
        // getLayoutId, or findViewById in load returns null.
        load(parent, getArguments().getString("KEY_WEBVIEW_URL"), getArguments().getString("KEY_GUIDEBAR_TITLE"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }
}
