/*
 * Turns a tap on a notification into a broadcast that reports the tap and reopens the app.
 * createIntent builds an explicit intent to this receiver that carries the notification id under
 * EXTRA_DATA_KEY. onReceive reads that id back, passes it to TacoClient when it is non-empty, and
 * then starts the app's launch activity.
 */
package me.ele.sdk.taco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import me.ele.LoggerFactory;
import me.ele.TacoClient;
import me.ele.foundation.AppContext;

public class NotificationClickReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICK = "me.ele.mt.taco.notification.click";
    public static final String EXTRA_DATA_KEY = "extra_data";

    public static Intent createIntent(String extra) {
        Intent intent = new Intent(AppContext.get(), NotificationClickReceiver.class);
        intent.setAction(ACTION_CLICK);
        intent.putExtra(EXTRA_DATA_KEY, extra);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerFactory.getLogger("NotificationClickReceiver").log(" onReceive " + intent);
        String notificationId = intent.getStringExtra(EXTRA_DATA_KEY);
        // A missing or empty extra skips the report, but the launch below still happens.
        if (!TextUtils.isEmpty(notificationId)) {
            TacoClient.getInstance().onNotificationClicked(notificationId);
        }
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }
}
