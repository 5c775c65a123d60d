/*
 * A horizontal ProgressBar is added as a child at the top; the WebChromeClient set in the
 * constructor moves it with each progress report and calls the loaded listener at 100, while
 * onScrollChanged passes scroll offsets on to the scroll listener.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top. Progress and the end of loading come from its
 * WebChromeClient, so a page may still set its own WebViewClient.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;
    /**
     * When false, the bar stays hidden whatever the progress.
     */
    private boolean showProgress = true;
    private onLoadedListener loadedListener;
    private OnScrollChangedListener scrollChangedListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Height is 3 dp in pixels: density 2 gives 6 px.
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * context.getResources().getDisplayMetrics().density)));
        // A later setWebChromeClient call replaces this client, which stops both the bar and the
        // loaded callback.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Visible only while loading and enabled; at 100 it hides.
                progressBar.setVisibility(showProgress && newProgress < 100 ? VISIBLE : GONE);
                // Fires on each report of 100, not once per page.
                if (newProgress == 100 && loadedListener != null) {
                    loadedListener.onLoaded();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        // Turning it back on shows nothing until the next progress report.
        if (!showProgress) {
            progressBar.setVisibility(GONE);
        }
    }

    public void setLoadedListener(onLoadedListener listener) {
        this.loadedListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface onLoadedListener {
        void onLoaded();
    }

    public interface OnScrollChangedListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
