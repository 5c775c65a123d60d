/*
 * Eagerly created singleton that connects the app to PushManager; init takes the Application and
 * starts push delivery.
 */
package com.dalvito.taochengbao.getTui;

import android.app.Application;

import com.igexin.sdk.PushManager;

public class GetuiHelper {
    private Application context;
    private static GetuiHelper instance=new GetuiHelper();
    PushManager manager;
    private GetuiHelper(){

    }
    public static GetuiHelper getInstance(){
        return instance;
    }
    public void init(Application context){
        this.context=context;

        manager=PushManager.getInstance();
        // The manager is initialized before the intent service is registered and push is turned
        // on, so both later calls act on an initialized PushManager.
        manager.initialize(context, DemoPushService.class);
        manager.registerPushIntentService(context,DemoIntentService.class);
        manager.turnOnPush(context);
    }

    public void stop(){

    }
}
