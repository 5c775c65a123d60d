/*
 * Handles the app-update flow: it shows an update prompt, then on confirm installs a cached APK or
 * downloads a new one. There are two prompt styles, showTip and showNewTip, and both run the same
 * confirm logic. That logic looks for apkFolder/tcb_<versionCode>.apk. If the file's MD5 matches
 * the expected one it is installed right away; otherwise the whole APK folder is wiped and
 * downloadVersion fetches the file again. downloadVersion shows a progress dialog, updates it from
 * download callbacks posted to a BaseActivity handler, and on completion checks the MD5 again
 * before installing or deleting the file. The caller's onDownAPkListener hears about an install
 * and about a cancel.
 */
package com.dalvito.taochengbao.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dalvito.taochengbao.CacheManager;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.widget.NewVersionTipDialog;
import com.dalvito.taochengbao.widget.NotificationDialog;
import com.dalvito.taochengbao.widget.ProgressbarDialog;
import com.ixririo.libs.httpclient.http.HttpUtil;
import com.ixririo.libs.httpclient.http.UIProgressResponseListener;

import java.io.File;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class VersionUpdataUtils {
    private Context context;

    public VersionUpdataUtils(Context context) {
        this.context = context;
    }

    /** 下载进度弹窗 */
	private ProgressbarDialog progress;
    public void checkVersion(String vs, String md5) {
    }

    /**
     * forceUp hides the second button by passing null as its text, so the user can only upgrade. A
     * null or empty title or des falls back to built-in default text.
     */
    public void showTip(Context context, final String url, String title, String des, boolean forceUp,
                        final String md5, final String version, final int versionCode, final onDownAPkListener
                                listener) {
        final NotificationDialog notifyDialog = new NotificationDialog(context);

        notifyDialog.setParams(TextUtils.isEmpty(title) ? "发现新版本" : title,
                TextUtils.isEmpty(des) ? "新版本功能更加大啦，亲，赶紧升级试试吧！" : des, "立马\n升级",
                forceUp ? null : "下次再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file name depends only on versionCode, so a download for version
                        // code 12 is always reused as tcb_12.apk.
                        String path = CacheManager.getInstance().getApkFolder() + File.separator + "tcb_" +
                                versionCode + ".apk";
                        if (FileUtils.isExist(path)) {
                            IMessageHashDigest mDigest = MessageHashDigest.getInstance("MD5", false);
                            String nowmd5 = mDigest.digest(new File(path));
                            // The expected md5 is tried in lower case and then in upper case
                            // against the computed digest, so the server can send either case.
                            if (md5.toLowerCase().equals(nowmd5) || md5.toUpperCase().equals(nowmd5)) {
                                if (listener != null) {
                                    listener.onDownAPK(version, versionCode);
                                }
                                SystemUtils.installApk(context, path);
                            } else {
                                // Clears the whole APK folder, not just this file, before
                                // downloading again, which also removes APKs from older versions.
                                FileUtils.deleteAllFiles(CacheManager.getInstance().getApkFolder());
                                downloadVersion(context, url, version, md5, versionCode, listener);
                            }
                        } else {
                            downloadVersion(context, url, version, md5, versionCode, listener);
                        }
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
        });
        notifyDialog.showView();
    }

    /**
     * Same confirm logic as showTip, but it uses NewVersionTipDialog. The description is split on
     * newlines into bullet lines, so "a\nb" gives ["a", "b"], and an empty des leaves the list
     * null. Cancel is reported through the dialog's cancel listener rather than a button.
     */
    public void showNewTip(Context context, final String url, String title, String des, boolean forceUp,
                           final String md5, final String version, final int versionCode, final onDownAPkListener
                                   listener){
        NewVersionTipDialog notifyDialog=new NewVersionTipDialog(context);
        List<String> tip=null;
        if(!TextUtils.isEmpty(des)){
            String[] split = des.split("\n");
            if(split!=null&&split.length>0){
                tip=Arrays.asList(split);
            }
        }
        notifyDialog.setParams(tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = CacheManager.getInstance().getApkFolder() + File.separator + "tcb_" +
                        versionCode + ".apk";
                if (FileUtils.isExist(path)) {
                    IMessageHashDigest mDigest = MessageHashDigest.getInstance("MD5", false);
                    String nowmd5 = mDigest.digest(new File(path));
                    if (md5.toLowerCase().equals(nowmd5) || md5.toUpperCase().equals(nowmd5)) {
                        if (listener != null) {
                            listener.onDownAPK(version, versionCode);
                        }
                        SystemUtils.installApk(context, path);
                    } else {
                        FileUtils.deleteAllFiles(CacheManager.getInstance().getApkFolder());
                        downloadVersion(context, url, version, md5, versionCode, listener);
                    }
                } else {
                    downloadVersion(context, url, version, md5, versionCode, listener);
                }
            }
        });
        notifyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
        });
        // Passes the inverse of forceUp, so a forced update shows the dialog with false.
        notifyDialog.showView(!forceUp);
    }

    /**
     * Only starts when the network is available; otherwise it shows a toast and returns, and the
     * listener is not called.
     */
    public void downloadVersion(final Context context, final String url, final String version, final String md5, final int versionCode,
                                final onDownAPkListener listener) {
        if (DeviceUtils.isNetworkAvailable(context)) {
			// Each call replaces the shared progress field, and the callbacks below use whichever
			// dialog the field holds when they run.
			progress = new ProgressbarDialog(context, "正在下载");
			progress.showView();
            final String apkloc = CacheManager.getInstance().getApkFolder() + File.separator + "tcb_" + versionCode +
                    ".apk";
            // mode is handed to downloadAsync and is read on completion as mode.md5, the digest of
            // the downloaded bytes.
            HttpUtil.DigestMode mode = new HttpUtil.DigestMode();
            HttpUtil.downloadAsync(url, apkloc, new UIProgressResponseListener() {
                // Each progress update casts context to BaseActivity to reach its handler, so
                // context must be a BaseActivity or this throws ClassCastException.
                @Override
                public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                    ((BaseActivity) context).getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (done) {
                                // Here the expected md5 is compared with the computed digest in
                                // lower and upper case. On a mismatch the partial file is deleted,
                                // the dialog is closed and a retry toast is shown.
                                if (!md5.equals(mode.md5.toLowerCase()) && !md5.equals(mode.md5.toUpperCase())) {
                                    FileUtils.deleteFile(apkloc);
									progress.dismiss();
                                    ToastUtils.show(context, "更新失败，请重试");
                                    Log.e("xxx", "md5 = " + md5 + ",apkmd5=" + mode.md5.toLowerCase());
                                } else {
									progress.dismiss();
                                    if (listener != null) {
                                        listener.onDownAPK(version, versionCode);
                                    }
                                    SystemUtils.installApk(context, apkloc);
                                }
                            } else {
                                // A content length of -1 is skipped, which leaves the bar
                                // unchanged while the total size is not known.
                                if (-1L != contentLength) {
                                    double percent = bytesRead * 1.0 / contentLength;
                                    NumberFormat nt = NumberFormat.getPercentInstance(Locale.US);
                                    nt.setMinimumFractionDigits(2);
                                    String temp = nt.format(percent);
                                    LogUtils.show("百分数：" + temp);
                                    // 去掉末尾的"%"后取整数部分作为进度
                                    double a = Double.parseDouble(temp.substring(0, temp.length() - 1));
                                    // Example: 512 of 2048 bytes gives 0.25, which formats in
                                    // Locale.US as "25.00%". Removing "%" leaves 25.0, which
                                    // truncates to 25.
                                    int b = (int) a;
									progress.setProgressBar(b);
									progress.setTitle("正在下载:" + b + "%");
                                }
                            }
                        }
                    });
                }
            }, mode);
        } else {
            ToastUtils.show(context, "网络不可用，请检查网络");
        }

    }

    /**
     * onDownAPK fires just before an install starts, whether from the cache or after a download,
     * and onClickCancel fires when the prompt is dismissed without upgrading.
     */
    public interface onDownAPkListener {
        void onDownAPK(String version, int versionCode);

        void onClickCancel();
    }
}
