package com.dalvito.taochengbao.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.widget.GuideBar;
import com.dalvito.taochengbao.widget.ProgressWebView;

/**
 * Shows the page of the extra KEY_WEBVIEW_URL under the title KEY_GUIDEBAR_TITLE.
 */
public class WebViewActivity extends BaseActivity {

    private ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        guideBar = (GuideBar) findViewById(R.id.guideBar);
        guideBar.setOnCenterTitle(getIntent().getStringExtra("KEY_GUIDEBAR_TITLE"));
        webView = (ProgressWebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(getIntent().getStringExtra("KEY_WEBVIEW_URL"));
    }

    @Override
    protected void initListener() {
        guideBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
