/*
 * Starts a service directly and, if startService throws, schedules the same intent through
 * AlarmManager with a trigger time of now. Each fallback takes a fresh request code from a static
 * counter, so a new PendingIntent is not matched with an earlier one that used a different code.
 */
package me.ele.base.agoo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;

/**
 * Schedule-based Service starter
 */
public class ServiceStarter {

    private static transient IpChange $ipChange;
    /**
     * Next request code for a fallback; post-increment means the first failure uses 33 and the
     * second uses 34.
     */
    private static int retryCount = 33;

    /**
     * Start a service or schedule a service starting action
     *
     * @param context the context
     * @param intent  service Intent
     */
    public static void startServiceOrSchedule(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37886")) {
            ipChange.ipc$dispatch("37886", new Object[]{context, intent});
            return;
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Any exception from startService, not only a specific one, triggers the alarm
            // fallback.
            scheduleService(context, intent, retryCount++);
        }
    }

    private static void scheduleService(Context context, Intent intent, int requestCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37889")) {
            ipChange.ipc$dispatch("37889", new Object[]{context, intent, Integer.valueOf(requestCode)});
            return;
        }
        // "alarm" is the system service name for AlarmManager, so the cast matches what
        // getSystemService returns.
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, 167772160);
        // Devices below API 20 use set; others use setExact, each with the current time as the
        // trigger so the alarm fires as soon as it is delivered.
        if (Build.VERSION.SDK_INT < 20) {
            am.set(0, Calendar.getInstance().getTimeInMillis(), pendingIntent);
        } else {
            am.setExact(0, Calendar.getInstance().getTimeInMillis(), pendingIntent);
        }
    }
}
