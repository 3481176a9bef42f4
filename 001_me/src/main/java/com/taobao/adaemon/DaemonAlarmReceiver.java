/*
 * Handles an alarm broadcast by scheduling work one second later on a pool thread; that work
 * checks the action, records a freeze-duration trigger with the source "alarm", and asks the
 * DaemonWorker singleton to restart with the intent's trigger type.
 */
package com.taobao.adaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

/**
 * 定时方案
 */
public class DaemonAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "DaemonAlarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        AThreadPool.submitScheduledTask(() -> {
            DLog.e(TAG, "onReceive");
            // A null intent maps to an empty action, which fails the check below, so it is logged
            // and ignored.
            String action = (intent == null) ? "" : intent.getAction();
            if (!"com.taobao.adaemon.RESTART_ALARM".equals(action)) {
                DLog.e(TAG, "ignore action", "action", action);
                return ;
            }

            FreezeDurationMonitor.trigger(context,"alarm");

            // Defaults to 0 when the extra is absent.
            int triggerType = intent.getIntExtra("triggerType", 0);
            DaemonWorker.getInstance().doRestart(triggerType);

        }, 1L, TimeUnit.SECONDS);
    }

}
