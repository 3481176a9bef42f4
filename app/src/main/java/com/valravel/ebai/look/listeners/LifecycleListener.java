/*
 * Reports page lifecycle events through EBLookSt once registerForegroundChanged hooks the
 * application's activity callbacks: each resume logs creation time and a memory snapshot, and each
 * pause logs how long the page was shown. The timing and memory fields are shared across all
 * activities.
 */
package com.valravel.ebai.look.listeners;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.valravel.ebai.look.EBLookSt;
import com.valravel.ebai.look.enums.LogLevel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class LifecycleListener {

    private int appCount = 0;

    /**
     * Set on create and cleared on the next resume, so only the first resume after a create
     * reports createUseTime.
     */
    private long createdTime = 0;
    private long browseTime = 0;
    /**
     * Available memory in bytes at the previous resume; 0 means no earlier reading, so no
     * increment is reported.
     */
    private long lastActivityResumedMem = 0;

    public void registerForegroundChanged(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createdTime = System.currentTimeMillis();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

                Long createUseTime = null;
                long nowTime = System.currentTimeMillis();
                if (createdTime != 0) {
                    createUseTime = nowTime - createdTime;
                    createdTime = 0;
                }

                browseTime = nowTime;

                Map<String, Object> memInfo = computeLifeCycle(activity);
                logLifeCycle(activity, "onResumed", createUseTime, null, memInfo);

            }

            @Override
            public void onActivityPaused(Activity activity) {

                // Measured from the latest resume of any activity, e.g. resumed at 10,000 ms and
                // paused at 12,500 ms gives 2,500.
                Long browseUseTime = System.currentTimeMillis() - browseTime;
                logLifeCycle(activity, "onPaused", null, browseUseTime, null);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @NonNull
    private Map<String, Object> computeLifeCycle(Activity activity) {
        ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        Map<String, Object> memMap = new HashMap<>();
        DecimalFormat format = new DecimalFormat(".00");

        // Free memory as a percentage of total with two decimals, e.g. 1.5 GiB of 4 GiB gives
        // 37.5, shown as 37.50%; the pattern has no required integer digit, so 0.5 prints with no
        // leading zero.
        String percentStr = format.format(((float)memInfo.availMem / (float)memInfo.totalMem) * 100) + "%";

        memMap.put("memPercent", percentStr);
        memMap.put("lowMem", memInfo.lowMemory);
        if (lastActivityResumedMem != 0) {
            // Shifting the byte change right by 20 gives whole MiB, rounding down: a rise of
            // 3,145,728 bytes gives 3, and a drop gives a negative value.
            memMap.put("memIncrement", (memInfo.availMem - lastActivityResumedMem) >> 20);
        }
        lastActivityResumedMem = memInfo.availMem;
        return memMap;
    }


    /**
     * Adds only the non-null optional timings and memory entries to page name and state, then logs
     * at Warn under pageLifeCycle; failures are printed, not rethrown.
     */
    private void logLifeCycle(Activity activity, String state, Long useTimeOnCreation, Long useTimeOnBrowsing, Map<String, Object> memMap) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("pageName", activity.getClass().getSimpleName());
            params.put("pageCycle", state);

            if (useTimeOnCreation != null) {
                params.put("createUseTime", useTimeOnCreation);
            }

            if (useTimeOnBrowsing != null) {
                params.put("browseUseTime", useTimeOnBrowsing);
            }

            if (memMap != null) {
                params.putAll(memMap);
            }
            EBLookSt.logPage(state, params, LogLevel.Warn, "pageLifeCycle", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
