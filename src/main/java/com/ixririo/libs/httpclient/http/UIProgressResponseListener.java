/*
 * Moves each progress report from the download thread to the main looper, where subclasses
 * implement onUIResponseProgress.
 */
package com.ixririo.libs.httpclient.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Download progress, handed to onUIResponseProgress on the main thread.
 */
public abstract class UIProgressResponseListener {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Package-private, so only code in this package, such as HttpUtil, can report; the posts keep
     * their order on the main queue.
     */
    void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUIResponseProgress(bytesRead, contentLength, done);
            }
        });
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
