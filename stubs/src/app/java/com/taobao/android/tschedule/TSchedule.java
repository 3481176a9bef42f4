// Stand-in for the prefetch scheduler SDK's front door (com.taobao.android.tschedule.TSchedule).
package com.taobao.android.tschedule;

import com.taobao.android.tschedule.task.ScheduleTask;

import java.util.List;

/** Runs the tasks configured for a key at a stage. */
public class TSchedule {

    /** Runs the tasks of {@code key} for the page the key shows now; false when none ran. */
    public static boolean preload(String stage, String key) {
        List<ScheduleTask> list = TScheduleConfig.getTasks(key, null);
        if (list.isEmpty()) {
            return false;
        }
        String url = TScheduleStatus.getPageUrl(key);
        for (ScheduleTask task : list) {
            task.excute(url != null ? url : key, stage);
        }
        return true;
    }

    /**
     * Hands on the HTTP data that a prefetch task fetched for the URL. No prefetch task fetches
     * over the network here, so no data is held for any URL and the callback gets onError.
     */
    public static void fetchHttpData(String url, TScheduleHttpCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }
}
