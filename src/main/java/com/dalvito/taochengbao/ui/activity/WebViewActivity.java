/*
 * An activity that hands its whole window to FragmentDialogWebView.load, with the URL and title
 * from the intent; the back click given there closes it.
 */
package com.dalvito.taochengbao.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.fragment.FragmentDialogWebView;

/**
 * Shows the page of the extra KEY_WEBVIEW_URL under the title KEY_GUIDEBAR_TITLE.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentDialogWebView.load(getWindow().getDecorView(), getIntent().getStringExtra("KEY_WEBVIEW_URL"),
                getIntent().getStringExtra("KEY_GUIDEBAR_TITLE"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is the close action, so the page's back control leaves the activity.
                finish();
            }
        });
    }

    /**
     * The remaining hooks are left empty, since everything the page needs is set up in initView.
     */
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
