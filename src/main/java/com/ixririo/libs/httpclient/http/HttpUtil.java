/*
 * Streams a GET body to a file on OkHttp's background thread while computing its MD5, and reports
 * progress through UIProgressResponseListener. Each chunk triggers a progress call with done
 * false. Every outcome ends with exactly one call with done true, so callers treat that call as
 * the end signal and check mode.md5 to tell success from failure.
 */
package com.ixririo.libs.httpclient.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * File downloads. The last progress report has done set, also after a failure, when
 * DigestMode.md5 is still ""; otherwise md5 holds the file's MD5 in lowercase hex.
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Output holder: the caller keeps the instance and reads md5 after the done report.
     */
    public static class DigestMode {
        public String md5 = "";
    }

    public static void downloadAsync(String url, final String path, final UIProgressResponseListener listener, final DigestMode mode) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure is reported as no bytes read and a length of -1.
                listener.onResponseProgress(0, -1, true);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Closes the unread body so that its connection is released.
                    response.body().close();
                    listener.onResponseProgress(0, -1, true);
                    return;
                }
                // OkHttp returns -1 here when the server sends no length, and the progress reports
                // pass that value on.
                long length = response.body().contentLength();
                long read = 0;
                File file = new File(path);
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        digest.update(buffer, 0, n);
                        read += n;
                        listener.onResponseProgress(read, length, false);
                    }
                    // Sign 1 keeps the digest positive and %032x pads leading zero bytes, so the
                    // hex string is always 32 characters long.
                    mode.md5 = String.format("%032x", new BigInteger(1, digest.digest()));
                } catch (IOException | NoSuchAlgorithmException e) {
                }
                listener.onResponseProgress(read, length, true);
            }
        });
    }
}
