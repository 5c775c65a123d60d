/*
 * Turns a received push into navigation. handlePush picks a handler by push type, and each handler
 * acts only when push.notify is set. The detail screen opens directly only when the Activity given
 * to init, the application and the home screen instance all exist. Otherwise the app is relaunched
 * through its start screen with the push attached. Until init runs with a non-null Activity, every
 * notify push takes the relaunch path.
 */
package com.dalvito.taochengbao.getTui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvito.taochengbao.MyApplication;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.ui.activity.ArticleDetailActivity;
import com.dalvito.taochengbao.ui.activity.HomeActivity;
import com.dalvito.taochengbao.utils.LogUtils;

public class PushHandleManager {
    public static PushHandleManager instance;
    /**
     * Set by init. In this class it is only tested for null, as a sign that the app is in the
     * foreground.
     */
    public static Activity activity;
    private PushHandleManager(){

    }
    /**
     * Also clears instance, so the next getInstance call builds a fresh manager.
     */
    public static void init(Activity context){
        activity = context;
        instance = null;
    }
    public static PushHandleManager getInstance(){
        if (instance==null){
            synchronized (PushHandleManager.class){
                if (instance==null){
                    instance = new PushHandleManager();
                }
            }
        }
        return instance;
    }

    /**
     * "comment" goes to the comment handler, while "article" and any other type use the article
     * handler. A null type makes the string switch throw a NullPointerException.
     */
    public void handlePush(Context context, Push push){
        switch (push.type){
            case "article":
                handleTypeArticle(context,push);
                break;
            case "comment":
                handleTypeComment(context, push);
                break;
            default:
                handleTypeArticle(context, push);
                break;
        }

    }

    /**
     * Routes the same way as the article handler but leaves push.read unchanged. A push with an
     * empty id opens nothing even when the app is running.
     */
    private void handleTypeComment(Context context, Push push) {
        if (push.notify) {
            if (activity != null && MyApplication.getApplication() != null && HomeActivity.getInstance() != null) {
                if (!TextUtils.isEmpty(push.id)) {
                    // URL and title extras are added only when non-empty, and the id is always
                    // sent under KEY_STRING. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
                    // start the screen.
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    if (!TextUtils.isEmpty(push.url)) {
                        intent.putExtra("KEY_WEBVIEW_URL", push.url);
                    }
                    if (!TextUtils.isEmpty(push.title)) {
                        intent.putExtra("KEY_GUIDEBAR_TITLE", push.title);
                    }
                    intent.putExtra("KEY_STRING", push.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                startAPP(context, false, push);
            }
        }
    }


    private void handleTypeArticle(Context context, Push push) {
        if (push.notify){
            // The push is marked read before routing, even if no screen opens afterwards.
            push.read = true;

            if (activity != null && MyApplication.getApplication()!=null && HomeActivity.getInstance()!=null){
                if (!TextUtils.isEmpty(push.id)) {
                    Intent intent = new Intent(context, ArticleDetailActivity.class);
                    if (!TextUtils.isEmpty(push.url)) {
                        intent.putExtra("KEY_WEBVIEW_URL",push.url);
                    }
                    if (!TextUtils.isEmpty(push.title)) {
                        intent.putExtra("KEY_GUIDEBAR_TITLE",push.title);
                    }
                    intent.putExtra("KEY_STRING",push.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                startAPP(context,false, push);
            }
        }

    }

    /**
     * With isAwake true, HomeActivity is brought forward with CLEAR_TOP, which finishes any
     * activities above it, and data is ignored. With false, the start screen is launched by
     * explicit component with the push as the KEY_Push extra. A null context does nothing.
     */
    public void startAPP(Context context, boolean isAwake, Push data) {
        if (context == null) {
            return;
        }
        if (isAwake) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.dalvito.taochengbao", "com.dalvito.taochengbao.ui.activity.StartActivity"));
                intent.putExtra("KEY_Push", data);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // A failed launch, for example an unresolvable component, is only logged, and the
                // push is then dropped.
                LogUtils.show(e.getMessage());
            }
        }
    }

}
