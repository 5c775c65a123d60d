package com.dalvito.taochengbao.getTui;

import com.igexin.sdk.PushService;

/**
 * The app's push service, which GetuiHelper hands to PushManager.initialize.
 */
public class DemoPushService extends PushService {
}
