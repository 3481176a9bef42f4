/*
 * Receiver that starts PushService whatever intent arrives, plus a static helper that broadcasts
 * the push-start action with this package's name in the pushTag extra.
 */
package me.ele.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import me.ele.base.PushService;

public class PullUpServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushService.start();
    }

    public static void sendStartBroadcast(Context context) {
        Intent intent = new Intent("com.dianping.action.PUSH_START");
        // The extra flag is set only on SDK levels above 11.
        if (Build.VERSION.SDK_INT > 11) {
            intent.setFlags(32);
        }
        intent.putExtra("pushTag", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
