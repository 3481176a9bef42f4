/*
 * Broadcasts app-start and shop-open events within the app process through LocalBroadcastManager,
 * each carrying a scheme string in the "scheme" extra. The Intent overloads derive that string
 * through SchemeUtils, while the String overloads pass it through unchanged. All four overloads go
 * through send, which catches and prints any Throwable, so sending never throws to callers.
 */
package me.ele.component.event;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.base.BaseApplication;

public class AppEventSender {

    static final String ACTION_APP_START = "me.ele.event.appStart";
    static final String ACTION_SHOP_OPEN = "me.ele.event.shopOpen";

    public static void sendAppStart(Intent intent) {
        send(ACTION_APP_START, SchemeUtils.getUrl(intent));
    }

    public static void sendShopOpen(Intent intent) {
        // appendIntentExtras returns null for a null intent, so the broadcast then carries a null
        // scheme.
        send(ACTION_SHOP_OPEN, SchemeUtils.appendIntentExtras("eleme://catering", intent));
    }

    public static void sendAppStart(String scheme) {
        send(ACTION_APP_START, scheme);
    }

    public static void sendShopOpen(String scheme) {
        send(ACTION_SHOP_OPEN, scheme);
    }

    private static void send(String action, String scheme) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra("scheme", scheme);
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
