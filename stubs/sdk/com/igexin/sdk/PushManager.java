package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager. The install gets a random client id once, kept
 * in the app's preferences; turning push on hands it to the registered intent service, and
 * deliverPayload (called by the phone stand-in) hands that service a pushed message.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
        this.context = context.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        clientId = preferences.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("client_id", clientId).apply();
        }
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    public void turnOnPush(Context context) {
        send(GTIntentService.EXTRA_CLIENT_ID, clientId);
    }

    public static void deliverPayload(String payload) {
        if (instance.intentService != null) {
            instance.send(GTIntentService.EXTRA_PAYLOAD, payload);
        }
    }

    private void send(String key, String value) {
        context.startService(new Intent(context, intentService).putExtra(key, value));
    }
}
