/*
 * Registers a receiver for battery change broadcasts and sends a LowBattery event when the
 * reported charge works out to exactly 0.05 of the scale. Each call to register adds a new
 * receiver on the given context.
 */
package me.ele.wp.apfanswers.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.event2.EventType;

public class BatteryMonitor {
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context paramContext, Intent paramIntent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(paramIntent.getAction())) {
                    Bundle bundle = paramIntent.getExtras();
                    // The ratio is computed in double: level 5 with scale 100 gives 5.0 / 100 =
                    // 0.05 and sends the event, while level 4 or 6 does not. Missing extras read
                    // as 0.
                    if (bundle != null && bundle.getInt(BatteryManager.EXTRA_LEVEL) * 1.0 / bundle.getInt(BatteryManager.EXTRA_SCALE) == 0.05) {
                        EventBuilder.create(EventType.LowBattery).setDesc("电量低").send();
                    }
                }
            }
        }, filter);
    }
}
