/*
 * Delays a task until the earliest configured time window it can reach. It posts the task on a
 * Handler and keeps pending ids in a synchronized set so the same id is not scheduled twice.
 * TimerScheduleTask reads windows, random jitter, a look-ahead interval and page requirements from
 * JSON. start either runs the wrapped task at once when inside a window or schedules itself. run
 * checks the page, runs the task, then clears its id so it may be scheduled again.
 */
package com.taobao.android.behavir.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.util.ActivityMonitor;
import com.taobao.android.behavir.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

public class BHRTimerScheduler {
    /**
     * Shared across threads; an id leaves the set only through cancel, which run calls after
     * executing.
     */
    private static final Set<String> pendingIds = Collections.<String>synchronizedSet(new HashSet<String>());
    /**
     * Created once and bound to the looper of the first thread that calls getHandler; later
     * callers on other threads reuse it.
     */
    private static Handler handler = null;

    BHRTimerScheduler() {
    }

    private static Handler getHandler() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public static void schedule(String id, TimerScheduleTask task, long delay) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // deduplicate is always true, so an id that is still pending blocks any new schedule for
        // it.
        if (pendingIds.contains(id) && task.deduplicate) {
            return;
        }
        // A negative delay is dropped without marking the id pending.
        if (delay < 0) {
            return;
        }
        pendingIds.add(id);
        getHandler().postDelayed(task, delay);
    }

    public static void cancel(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Only forgets the id; a Runnable already posted to the handler stays posted.
        pendingIds.remove(id);
    }

    static TimerScheduleTask createTask(JSONObject taskInfo, Task task) {
        TimerScheduleTask timerScheduleTask = new BHRTimerScheduler.TimerScheduleTask(taskInfo, task);
        return timerScheduleTask;
    }

    public static class TimerScheduleTask extends DecoratorTask implements Runnable {
        private final String configName;
        private final List<TimeScope> timeScopes = new ArrayList<>();
        private final int randomTime;
        private String[] pageNames;
        private String[] pageUrls;
        private final boolean deduplicate = true;
        private final long maxInterval;

        public TimerScheduleTask(JSONObject taskInfo, Task task) {
            // task must be non-null, because its fields are read before the null check below.
            super(task.b, task.a, task);
            JSONArray timeScopes = taskInfo.getJSONArray("timeScopes");
            // The config name serves as the scheduler id for deduplication and cancel.
            configName = task != null && task.b != null ? task.b.getConfigName() : "";
            if (timeScopes != null) {
                for (JSONObject range : (Iterable<JSONObject>) (Iterable) timeScopes) {
                    this.timeScopes.add(new TimeScope(range));
                }
            }
            // Negative or missing randomTime becomes 0, meaning no jitter.
            randomTime = Math.max(0, taskInfo.getIntValue("randomTime"));
            // A missing value reads as 0, so only windows that have already started qualify.
            maxInterval = taskInfo.getLongValue("maxInterval");
            JSONObject requirePageInfo = taskInfo.getJSONObject("requirePageInfo");
            if (requirePageInfo != null) {
                pageNames = Utils.jsonToArray(requirePageInfo.getJSONArray("pageNames"), new String[0]);
                pageUrls = Utils.jsonToArray(requirePageInfo.getJSONArray("pageUrls"), new String[0]);
            }
            // Sorts windows ascending by startTime so start examines the earliest first.
            Collections.sort(this.timeScopes, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    TimeScope aa = (TimeScope) a;
                    TimeScope bb = (TimeScope) b;
                    return aa.startTime - bb.startTime < 0 ? -1 : 1;
                }
            });
        }

        @Override
        public void run() {
            // On a page mismatch it returns before cancel, so the id stays in the pending set.
            if (!isPageMatched()) {
                return;
            }
            if (getTask() != null) {
                getTask().run();
            }
            BHRTimerScheduler.cancel(configName);
        }

        private boolean isPageMatched() {
            return ActivityMonitor.checkInPageAndURL(pageNames, pageUrls);
        }

        @Override
        public void start() {
            long current = SDKUtils.getCorrectionTimeMillis();
            long timeGap = 0;
            Iterator<TimeScope> iterator = timeScopes.iterator();
            while (iterator.hasNext()) {
                TimeScope timeScope = iterator.next();
                // Windows that are too far ahead or already over return -1 and are skipped; the
                // first one with a gap of 0 or more decides.
                timeGap = timeScope.computeDelay(current, maxInterval);
                if (timeGap > 0) {
                    long delay = timeGap;
                    if (randomTime > 0) {
                        // Adds jitter in the range [0, randomTime).
                        delay += new Random().nextInt(randomTime);
                    }
                    BHRTimerScheduler.schedule(configName, TimerScheduleTask.this, delay);
                    break;
                } else if (timeGap == 0) {
                    // A gap of 0 means the current time is inside the window, so the task starts
                    // now without the scheduler.
                    super.start();
                    break;
                }
            }
        }

        public static class TimeScope {
            public final long startTime;
            public final long endTime;

            public TimeScope(JSONObject jsonObject) {
                this.startTime = jsonObject.getLongValue("startTime");
                this.endTime = jsonObject.getLongValue("endTime");
            }

            /**
             * Returns -1 when unreachable, otherwise the wait until startTime. With current 1000
             * and maxInterval 500, a window [1400, 2000) gives 400 because 1500 ≥ 1400. A window
             * starting at 1600 gives -1. When current is already inside a window the result is 0.
             */
            public long computeDelay(long current, long maxInterval) {
                if (current + maxInterval < startTime || current >= endTime) {
                    return -1;
                }
                return Math.max(0, startTime - current);
            }
        }
    }

}
