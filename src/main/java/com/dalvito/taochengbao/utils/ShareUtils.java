/*
 * Builds ShareSDK share requests for WeChat chat, WeChat Moments and QQ, and reports the outcome
 * to the user with toasts. Each method gets the target Platform, fills a ShareParams with text,
 * title, link and one image, attaches a PlatformActionListener, and only then calls share, so the
 * listener is in place before the request starts. The listener callbacks do not touch the UI
 * directly. They post a Runnable to the handler of the BaseFragment or BaseActivity passed in, and
 * the toast is shown there. The image-only variants also forward success and cancel to an optional
 * onShareListener.
 */
package com.dalvito.taochengbao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.ui.activity.BaseActivity;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;

import java.util.HashMap;

/**
 * Holds no fields; every method builds its own Platform and ShareParams, so separate calls share
 * no state.
 */
public class ShareUtils {

    /**
     * Shares a web page to a WeChat chat from a fragment. Null or empty text, title and url are
     * replaced by "" so the params never hold null. For the picture, a non-empty imageurl wins;
     * otherwise shareImg is sent as bitmap data, and when that is null too the app's launcher icon
     * is decoded and sent. Example: imageurl "" and shareImg null sends the launcher icon.
     */
    public static void shareWXFriend(BaseFragment fragment, String title, String content, String url, String imageurl,
            Bitmap shareImg) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(TextUtils.isEmpty(content) ? "" : content);
        params.setTitle(TextUtils.isEmpty(title) ? "" : title);
        params.setUrl(TextUtils.isEmpty(url) ? "" : url);
        // 分享类型
        params.setShareType(Platform.SHARE_WEBPAGE);

        if (!TextUtils.isEmpty(imageurl)) {
            params.setImageUrl(imageurl);
        } else {
            // fragment.getResources() needs the fragment to be attached to an activity when this
            // runs, which matters only on the launcher-icon fallback path.
            params.setImageData(
                    shareImg == null ?BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.ic_launcher):shareImg);
        }

        // Success and error each post a toast through the fragment's handler; cancelling is
        // deliberately silent.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() is read when the Runnable runs, not when share was called;
                        // if the fragment has detached by then it returns null and ToastUtils.show
                        // falls back to the application context.
                        ToastUtils.show(fragment.getActivity(), "分享成功");
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(fragment.getActivity(), "微信分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Starts the share; the result reaches this code only through the listener set just above.
        wechat.share(params);
    }

    /**
     * Activity counterpart of the fragment overload above, with the same "" defaults and the same
     * URL, bitmap, launcher-icon image order; the activity supplies resources, handler and toast
     * context.
     */
    public static void shareWXFriend(BaseActivity activity,String title, String content, String url, String imageurl,
            Bitmap shareImg) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(TextUtils.isEmpty(content) ? "" : content);
        params.setTitle(TextUtils.isEmpty(title) ? "" : title);
        params.setUrl(TextUtils.isEmpty(url) ? "" : url);
        // 分享类型
        params.setShareType(Platform.SHARE_WEBPAGE);

        if (!TextUtils.isEmpty(imageurl)) {
            params.setImageUrl(imageurl);
        } else {
            params.setImageData(shareImg ==null ? BitmapFactory.decodeResource(activity.getResources(), R.mipmap
                    .ic_launcher):shareImg);
        }
        // The activity itself is the toast context here, so there is no getActivity lookup that
        // could come back null.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "分享成功");
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "微信分享失败");
                    }
                });
            }

            // Left empty, so a user who backs out of WeChat sees no message and nothing else
            // happens.
            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.share(params);
    }

    /**
     * Shares only a bitmap to a WeChat chat, with no text, title or link. shareImg is passed
     * through as given, with no launcher-icon fallback. The optional listener gets onSuccess after
     * the success toast and onCancel when the user cancels; errors only show a toast and never
     * reach the listener.
     */
    public static void shareWXFriendImage(final BaseActivity activity, Bitmap shareImg, final onShareListener
            listener) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImageData(shareImg);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "分享成功");
                        // The null check sits inside the Runnable, so a null listener is allowed
                        // and simply skips the callback.
                        if(listener!=null){
                            listener.onSuccess();
                        }
                    }
                });

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "微信分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancel is posted through the handler too, so listener.onCancel runs on the same
                // handler thread as onSuccess.
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            listener.onCancel();
                        }
                    }
                });
            }
        });
        wechat.share(params);
    }

    /**
     * Same defaults and image choice as the fragment shareWXFriend, but the platform is
     * WechatMoments.NAME, so the page goes to WeChat Moments instead of a chat.
     */
    public static void shareWXCircle(BaseFragment fragment, String title, String text, String url, String
            imageurl, Bitmap shareImg) {
        Platform p = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams tmp = new Platform.ShareParams();
        tmp.setShareType(Platform.SHARE_WEBPAGE);
        tmp.setText(TextUtils.isEmpty(text) ? "" : text);
        tmp.setTitle(TextUtils.isEmpty(title) ? "" : title);
        tmp.setUrl(TextUtils.isEmpty(url) ? "" : url);
        if (!TextUtils.isEmpty(imageurl)) {
            tmp.setImageUrl(imageurl);
        } else {
            tmp.setImageData(shareImg ==null ?BitmapFactory.decodeResource(fragment.getResources(), R.mipmap
                    .ic_launcher):shareImg);
        }
        // The callbacks are declared in a different order than in the chat variants, but they
        // behave the same: error and success toast, cancel does nothing.
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(fragment.getActivity(), "微信分享失败");
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(fragment.getActivity(), "分享成功");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        p.share(tmp);
    }

    /**
     * Activity counterpart of the Moments web-page share above; the activity provides resources
     * for the icon fallback, the handler and the toast context.
     */
    public static void shareWXCircle(BaseActivity activity, String title, String text, String url, String
            imageurl, Bitmap shareImg) {
        Platform p = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams tmp = new Platform.ShareParams();
        tmp.setShareType(Platform.SHARE_WEBPAGE);
        tmp.setText(TextUtils.isEmpty(text) ? "" : text);
        tmp.setTitle(TextUtils.isEmpty(title) ? "" : title);

        tmp.setUrl(TextUtils.isEmpty(url) ? "" : url);
        if (!TextUtils.isEmpty(imageurl)) {
            tmp.setImageUrl(imageurl);
        } else {
            tmp.setImageData(shareImg == null ? BitmapFactory.decodeResource(activity.getResources(), R.mipmap
                    .ic_launcher):shareImg);
        }
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "微信分享失败");
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "分享成功");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        p.share(tmp);
    }

    /**
     * Moments counterpart of the image-only chat share, driven from a fragment. The bitmap is sent
     * unchanged, and the optional listener hears success and cancel but not errors.
     */
    public static void shareWXCircleImage(BaseFragment fragment, Bitmap shareImg, final onShareListener listener) {
        Platform p = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams tmp = new Platform.ShareParams();
        tmp.setShareType(Platform.SHARE_IMAGE);
        tmp.setImageData(shareImg);
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(fragment.getActivity(), "微信分享失败");
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is shown before listener.onSuccess, so anything the listener
                        // does follows the message.
                        ToastUtils.show(fragment.getActivity(), "分享成功");
                        if(listener!=null){
                            listener.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            listener.onCancel();
                        }
                    }
                });
            }
        });
        p.share(tmp);
    }


    /**
     * Activity counterpart of the fragment Moments image share above, with identical listener
     * handling.
     */
    public static void shareWXCircleImage(BaseActivity activity, Bitmap shareImg, final onShareListener listener) {
        Platform p = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams tmp = new Platform.ShareParams();
        tmp.setShareType(Platform.SHARE_IMAGE);
        tmp.setImageData(shareImg);
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "微信分享失败");
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, "分享成功");
                        if(listener!=null){
                            listener.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            listener.onCancel();
                        }
                    }
                });
            }
        });
        p.share(tmp);
    }

    /**
     * Unlike the other helpers this is an instance method, so a ShareUtils object is needed to
     * call it. Its parameter order also differs: shareImg comes before imageurl. Apart from that,
     * it applies the same "" defaults and image choice and sends to QQ as a web page.
     */
    public void shareQQ(BaseFragment fragment, String title, String text, String url, Bitmap shareImg, String
            imageurl) {

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams params = new Platform.ShareParams();

        // Text是分享文本
        params.setText(TextUtils.isEmpty(text) ? "" : text);
        params.setTitle(TextUtils.isEmpty(title) ? "" : title);
        params.setUrl(TextUtils.isEmpty(url) ? "" : url);

        // A non-empty imageurl takes priority; otherwise the bitmap is used, or the launcher icon
        // when the bitmap is null.
        if (!TextUtils.isEmpty(imageurl)) {
            params.setImageUrl(imageurl);
        } else {
            params.setImageData(shareImg ==null ? BitmapFactory.decodeResource(fragment.getResources(), R.mipmap
                    .ic_launcher):shareImg);
        }

        // 分享类型
        params.setShareType(Platform.SHARE_WEBPAGE);
        // 分享监听

        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(fragment.getActivity(), "分享成功");
                    }
                });

            }

            // Failures name QQ in the toast, so they can be told apart from the WeChat share
            // messages.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                fragment.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(fragment.getActivity(), "QQ分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qq.share(params);
    }

    /**
     * Used only by the image-only shares. onSuccess fires after a completed share and its toast,
     * and onCancel fires when the user cancels. Neither is called on error.
     */
    public interface onShareListener {
        void onSuccess();

        void onCancel();
    }

}
