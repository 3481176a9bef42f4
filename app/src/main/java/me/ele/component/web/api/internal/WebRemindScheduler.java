/*
 * Reacts only to the boot-completed broadcast, asking WebReminderScheduler to schedule all
 * reminders again; any other broadcast action is ignored.
 */
package me.ele.component.web.api.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WebRemindScheduler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        WebReminderScheduler.create(context).scheduleAll();
    }
}
