/*
 * Measures how long the app's activity lifecycle callbacks take for each event of each activity.
 * replaceLifecycleList uses reflection to swap the Application's callback list for an ArrayList
 * whose toArray() returns the registered callbacks between two shared HackLifecycleCallback
 * timers. The first timer stores the start time and the last computes the elapsed milliseconds.
 * Results go into a static map keyed by activity hash code, each value a 21-slot array indexed by
 * lifecycle event, which the static accessors read or prune. Both timers share the static
 * preTimeMills, so each end measurement relies on the start stamped just before it.
 */
package com.taobao.analysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;

import anet.channel.util.ALog;

import com.taobao.atools.StaticHook;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计
 */
public class LifecycleCallbackRecorder {
    private final static boolean aboveQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private static final String TAG = "LifecycleCallbackRecorder";
    private static LifecycleCallbackRecorder INSTANCE;
    /**
     * Length of the last array built by toArray() (registered callbacks plus the two timers); it
     * is null until toArray() first runs, and each record() call counts it down by one.
     */
    private static Integer lifecycleSysListSize;
    /**
     * Set to true by the last timer the first time the countdown is still non-zero when that timer
     * runs.
     */
    private static boolean lifecycleSysReported;
    /**
     * Created lazily in toArray() and then reused, so every built array holds the same two timer
     * instances.
     */
    private Pair<HackLifecycleCallback, HackLifecycleCallback> lifecycleCbMonitor;
    // 记录生命周期耗时 最多保留20个Activity的记录
    private static final LinkedHashMap<Integer, Pair<Long, Long>[]> lifecycleCallbackCostMap = new LinkedHashMap<Integer, Pair<Long, Long>[]>() {
        // Evicts the oldest inserted activity once a 21st key is added, keeping at most 20;
        // record() only puts keys that are absent, so eviction order is first-recorded order.
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Pair<Long, Long>[]> eldest) {
            return size() > 20;
        }
    };

    /**
     * Creates the recorder on first call, checking again under the class lock so two threads
     * racing on the first call still end up with one instance.
     */
    public static LifecycleCallbackRecorder getINSTANCE() {
        if (INSTANCE == null) {
            synchronized (LifecycleCallbackRecorder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LifecycleCallbackRecorder();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns null when StaticHook finds no field; replaceLifecycleList then fails on
     * callbackField.get and only logs through its catch block.
     */
    public static Field getActivityLifecycleCallbacksField() {
        Field callbackField = StaticHook.getInstanceField(Application.class, "mActivityLifecycleCallbacks");
        if (null != callbackField) {
            callbackField.setAccessible(true);
        }
        return callbackField;
    }

    /**
     * 替换 Application 的生命周期回调列表，在 toArray 结果首尾插入计时回调
     */
    public void replaceLifecycleList(Context context) {
        try {
            Field callbackField = getActivityLifecycleCallbacksField();
            ArrayList oriList = (ArrayList) callbackField.get(context);
            if (null == oriList) {
                ALog.e(TAG, "replaceLifecycleList but oriList is null!!", null);
                return;
            }
            // activity生命周期回调，为了记录系统自身的耗时
            synchronized (oriList) {
                ArrayList<Application.ActivityLifecycleCallbacks> newActivityCallbacks = new ArrayList<Application.ActivityLifecycleCallbacks>() {
                    @NonNull
                    @Override
                    public Object[] toArray() {
                        Object[] ori = super.toArray();
                        if (ori == null) {
                            return null;
                        }
                        // Example: with 3 registered callbacks dest has length 5, with the first
                        // timer at 0, the callbacks at 1 to 3 and the last timer at 4.
                        Object[] dest = new Object[ori.length + 2];
                        if (ori.length > 0) {
                            System.arraycopy(ori, 0, dest, 1, ori.length);
                        }
                        // Both timers are built with a null base callback; only their role decides
                        // what they do.
                        if (null == lifecycleCbMonitor) {
                            ALog.e(TAG, "toArray: Pair.create ", null);
                            lifecycleCbMonitor = Pair.create(new HackLifecycleCallback(HackLifecycleCallback.NAME_FIRST, null),
                                    new HackLifecycleCallback(HackLifecycleCallback.NAME_LAST, null));
                        }
                        dest[0] = lifecycleCbMonitor.first;
                        dest[dest.length - 1] = lifecycleCbMonitor.second;
                        // Stores 5 in the example above, which record() then counts down by one
                        // per call.
                        lifecycleSysListSize = dest.length;
                        return dest;
                    }
                };
                // Copies the existing callbacks into the replacement before installing it, so none
                // registered earlier are lost, and later registrations land in the replacement.
                newActivityCallbacks.addAll(0, oriList);
                callbackField.set(context, newActivityCallbacks);
            }
            ALog.e(TAG, "replaceLifecycleList success", null);
        } catch (Throwable throwable) {
            ALog.e(TAG, "replaceLifecycleList err" + throwable.getMessage(), null);
        }
    }

    /**
     * Returns the live array, or null if the activity was never timed or has been evicted; slot i
     * holds (start time, cost in ms) for event i, or null if that event was not seen.
     */
    public static Pair<Long, Long>[] getActivityLifecycleCostTime(int hashCode) {
        return lifecycleCallbackCostMap.get(hashCode);
    }

    public static void removeActivityRecord(int hashCode) {
        lifecycleCallbackCostMap.remove(hashCode);
    }

    public static void clearAllRecords() {
        lifecycleCallbackCostMap.clear();
    }

    public static int getRecordCount() {
        return lifecycleCallbackCostMap.size();
    }

    /**
     * Copies the map so callers can iterate it while timers keep recording; the arrays inside are
     * still the ones the timers write to.
     */
    public static Map<Integer, Pair<Long, Long>[]> getAllRecords() {
        return new LinkedHashMap<>(lifecycleCallbackCostMap);
    }

    /**
     * Timing callback placed at one end of the array built by toArray(); only the NAME_FIRST and
     * NAME_LAST roles take time stamps.
     */
    public static class HackLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        private static final String TAG = "LifecycleCallbackRecorder_LifecycleCallback";
        int mName;
        private final static boolean aboveQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        final static int NAME_FIRST = 1;
        final static int NAME_LAST = 2;
        final static int NAME_ELEMENT = 3;
        // Activity Start
        static long preTimeMills = 0L;
        // Activity end
        static long exeTimeMills = 0L;
        private Application.ActivityLifecycleCallbacks mBase;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof HackLifecycleCallback)) {
                return false;
            }
            return mBase.equals(((HackLifecycleCallback) o).mBase);
        }

        public boolean forCalc() {
            return NAME_FIRST == mName || NAME_LAST == mName;
        }

        public HackLifecycleCallback(int name, Application.ActivityLifecycleCallbacks base) {
            mName = name;
            mBase = base;
        }

        /**
         * index is the event slot 0 to 20, from PreCreated to PostDestroyed. The cost covers every
         * callback between the two timers for one event. Example: the first stamps 1000 ms and the
         * last runs at 1012 ms, so slot index for activity.hashCode() gets (1000, 12).
         */
        @SuppressLint("unchecked")
        private void record(int index, String name, Activity activity) {
            // Runs for either role and counts down the size stored by toArray().
            if (null != lifecycleSysListSize) {
                lifecycleSysListSize--;
            }
            if (NAME_FIRST == mName) {
                preTimeMills = SystemClock.elapsedRealtime();
            } else if (NAME_LAST == mName) {
                if (null != lifecycleSysListSize && lifecycleSysListSize != 0 && !lifecycleSysReported) {
                    lifecycleSysReported = true;
                }
                long costTime = SystemClock.elapsedRealtime() - preTimeMills;
                final int code = activity.hashCode();
                ALog.e(TAG, name + "cost(ms)" + costTime + "name" + activity.getLocalClassName(), null);
                Pair<Long, Long>[] pairs = lifecycleCallbackCostMap.get(code);
                if (null == pairs) {
                    // 21 slots so that every event index from 0 to 20 has its own place; the array
                    // is created on the first timed event for that activity.
                    pairs = new Pair[21];
                    lifecycleCallbackCostMap.put(code, pairs);
                }
                pairs[index] = Pair.create(preTimeMills, costTime);
            }
        }

        /**
         * Pre and Post events are only delivered on Android Q and later, so on older versions
         * those slots stay null.
         */
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            record(0, "onActivityPreCreated", activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            record(1, "onActivityCreated", activity);
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            record(2, "onActivityPostCreated", activity);
        }

        @Override
        public void onActivityPreStarted(Activity activity) {
            record(3, "onActivityPreStarted", activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            record(4, "onActivityStarted", activity);
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            record(5, "onActivityPostStarted", activity);
        }

        @Override
        public void onActivityPreResumed(Activity activity) {
            record(6, "onActivityPreResumed", activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            record(7, "onActivityResumed", activity);
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            record(8, "onActivityPostResumed", activity);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            record(9, "onActivityPrePaused", activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            record(10, "onActivityPaused", activity);
        }

        @Override
        public void onActivityPostPaused(Activity activity) {
            record(11, "onActivityPostPaused", activity);
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            record(12, "onActivityPreStopped", activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            record(13, "onActivityStopped", activity);
        }

        @Override
        public void onActivityPostStopped(Activity activity) {
            record(14, "onActivityPostStopped", activity);
        }

        @Override
        public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {
            record(15, "onActivityPreSaveInstanceState", activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            record(16, "onActivitySaveInstanceState", activity);
        }

        @Override
        public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {
            record(17, "onActivityPostSaveInstanceState", activity);
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            record(18, "onActivityPreDestroyed", activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            record(19, "onActivityDestroyed", activity);
        }

        @Override
        public void onActivityPostDestroyed(Activity activity) {
            record(20, "onActivityPostDestroyed", activity);
        }
    }
}
