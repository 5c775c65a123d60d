/*
 * Posts every result to the listener through a main-looper Handler, so a listener has to be set
 * before share or showUser is called.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform. A share is reported complete. showUser signs in the account
 * that the phone holds, read from the system properties ACCOUNT.user_id, .unionid, .name, .icon
 * and .gender (ACCOUNT is "wechat" for the WeChat platforms); without ACCOUNT.user_id it reports
 * an error, as a phone without the client app does. Callbacks come on the main thread.
 */
public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;
    private static final String[] ACCOUNT_KEYS = {"user_id", "unionid", "name", "icon", "gender"};

    private final String name;
    private final String account;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(String name, String account) {
        this.name = name;
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Here valid only means that showUser stored a user id; no token is checked.
     */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /**
     * The flag is ignored in this stub, whereas the SDK uses it to turn client sign-in off.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        reply(ACTION_SHARE, params, null);
    }

    public void showUser(String user) {
        if (System.getProperty(account + ".user_id") == null) {
            reply(ACTION_USER_INFOR, null, new IllegalStateException(name + " is not installed"));
            return;
        }
        HashMap<String, Object> info = new HashMap<>();
        for (String key : ACCOUNT_KEYS) {
            db.values.put(key, System.getProperty(account + "." + key));
            info.put(key, db.get(key));
        }
        reply(ACTION_USER_INFOR, info, null);
    }

    private void reply(final int action, final HashMap<String, Object> result, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(Platform.this, action, error);
                } else {
                    listener.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    public static class ShareParams extends HashMap<String, Object> {

        public void setText(String text) {
            put("text", text);
        }

        public void setTitle(String title) {
            put("title", title);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            put("imageData", imageData);
        }
    }
}
