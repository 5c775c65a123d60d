/*
 * Handles the push SDK's callbacks and the taps on the notifications it posts. The client id is
 * stored and announced on EventBus. Each message payload is parsed from JSON into a Push, filed by
 * its type, and optionally shown. A tap starts this same service with the Push in its intent,
 * which onStartCommand picks out before the SDK's own handling.
 */
package com.dalvito.taochengbao.getTui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.BaseEvent;
import com.dalvito.taochengbao.bean.Push;
import com.dalvito.taochengbao.utils.EventUtils;
import com.dalvito.taochengbao.utils.LogUtils;
import com.dalvito.taochengbao.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the push client id and the pushed messages. A message is kept by PushDataManager and,
 * when flagged notify, shown as a notification whose tap comes back here under KEY_Push and goes
 * to PushHandleManager.
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Push push = intent == null ? null : (Push) intent.getSerializableExtra("KEY_Push");
        // Starts made by the SDK carry no KEY_Push extra and go on to the superclass.
        if (push == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        PushHandleManager.getInstance().handlePush(this, push);
        // stopSelf with the start id stops the service only if no newer start has come in since.
        stopSelf(startId);
        // Not sticky, so a killed service is not restarted just to redeliver a tap.
        return START_NOT_STICKY;
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        SharePreferenceUtils.getInstance().saveCid(clientid);
        // Listeners get the new id at once without reading preferences.
        EventBus.getDefault().post(new BaseEvent(EventUtils.REF_CID, clientid));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Push push;
        try {
            push = new Gson().fromJson(new String(msg.getPayload(), StandardCharsets.UTF_8), Push.class);
        } catch (JsonSyntaxException e) {
            LogUtils.show(e.getMessage());
            return;
        }
        // Gson returns null for an empty payload, and a message with no type cannot be filed.
        if (push == null || TextUtils.isEmpty(push.type)) {
            return;
        }
        // Only the comment type goes to messages; every other type is filed as an article.
        if ("comment".equals(push.type)) {
            PushDataManager.getInstance().addNewMessage(context, push);
        } else {
            PushDataManager.getInstance().addNewArticle(context, push);
        }
        if (push.notify) {
            showNotification(context, push);
        }
    }

    private void showNotification(Context context, Push push) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on. Creating one that already exists with this
            // id does not add a second.
            manager.createNotificationChannel(new NotificationChannel("push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The same millisecond-derived number is both the notification id and the PendingIntent
        // request code. Each notification therefore keeps its own tap intent, instead of
        // FLAG_UPDATE_CURRENT rewriting an earlier one's Push.
        int id = (int) System.currentTimeMillis();
        Intent tap = new Intent(context, DemoIntentService.class).putExtra("KEY_Push", push);
        Notification notification = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(push.title)
                .setContentText(push.content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, id, tap,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
    }
}
