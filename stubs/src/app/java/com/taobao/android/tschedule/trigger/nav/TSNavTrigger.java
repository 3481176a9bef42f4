// Stand-in for the prefetch scheduler SDK's navigation trigger (com.taobao.android.tschedule.trigger.nav.TSNavTrigger).
package com.taobao.android.tschedule.trigger.nav;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.tschedule.TScheduleConfig;
import com.taobao.android.tschedule.task.ScheduleTask;

/** Runs the tasks configured for the page that a navigation opens, before or after it opens. */
public class TSNavTrigger {

    public void triggerBefore(Intent intent) {
        trigger(intent, "navBefore");
    }

    public void triggerAfter(Intent intent) {
        trigger(intent, "navAfter");
    }

    private static void trigger(Intent intent, String when) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return;
        }
        String url = uri.toString();
        String key = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        for (ScheduleTask task : TScheduleConfig.getTasks(key, when)) {
            task.excute(url, intent);
        }
    }
}
