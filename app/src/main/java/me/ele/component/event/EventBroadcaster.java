/*
 * Sends in-process local broadcasts announcing an app start or a shop opening, each carrying a URL
 * in the "scheme" extra. The Intent overloads get the URL from SchemeHelper, and the String
 * overloads pass their URL through unchanged.
 */
package me.ele.component.event;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.base.BaseApplication;

public class EventBroadcaster {

    static final String ACTION_APP_START = "me.ele.event.appStart";
    static final String ACTION_SHOP_OPEN = "me.ele.event.shopOpen";

    public static void sendAppStart(Intent intent) {
        // Uses the intent's data URI; a null intent gives a null extra, and an intent without data
        // gives an empty one.
        sendBroadcast2(ACTION_APP_START, SchemeHelper.getUrl(intent));
    }

    public static void sendShopOpen(Intent intent) {
        // The URL is rebuilt from the intent's extras under the catering scheme, not taken from
        // its data.
        sendBroadcast2(ACTION_SHOP_OPEN, SchemeHelper.getUrl("eleme://catering", intent));
    }

    public static void sendAppStart(String url) {
        sendBroadcast2(ACTION_APP_START, url);
    }

    public static void sendShopOpen(String url) {
        sendBroadcast2(ACTION_SHOP_OPEN, url);
    }

    private static void sendBroadcast2(String action, String url) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra("scheme", url);
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
