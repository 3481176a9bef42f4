/*
 * Defers chosen work on a search results page while its first screen is being rendered, based on
 * an experiment group read from Rainbow config. loadGroup sets the shared static group, and
 * isGroupEnabled checks it only while FirstScreenMonitor reports the first screen as active.
 * runOrDelay either queues a runnable under its page Context in a static map, runs it at once, or
 * drops it. flushDelayed later posts that Context's queue to the main handler, scheduleFlush does
 * the same after 500 ms when the page flag allows, and clearDelayed discards the queue unrun.
 */
package me.ele.search.utils.performance;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.search.rainbow.Rainbow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.MainHandlerHolder;
import me.ele.base.log.Logger2;
import me.ele.base.utils.MainHandler2;
import me.ele.search.utils.FirstScreenMonitor;
import me.ele.search.SearchGlobal;

/**
 * SRP 首屏优化
 */
public class SrpImproveHelper {

    private static final String LOG_TAG = "SRPImprove";

    public static final String EXPERIMENT_NAME = "tbAndroidSRPFirstscreenImprove";

    /**
     * Keyed by page Context; a list stays here until flushDelayed or clearDelayed removes it.
     */
    private static Map<Context, List<Runnable>> pendingRunnables = new HashMap<>();

    /**
     * Holds baseline until loadGroup runs.
     */
    private static String currentGroup = "baseline";

    public static final String GROUP_BASELINE = "baseline";
    public static final String GROUP_T3_1 = "sence_t3_1";
    public static final String GROUP_T3_6 = "sence_t3_6";

    public static final String GROUP_T3_3 = "sence_t3_3";
    public static final String GROUP_T3_5 = "sence_t3_5";

    public static final String GROUP_T3_7 = "sence_t3_7";
    public static final String GROUP_T3_8 = "sence_t3_8";
    public static final String GROUP_ALL = "all_10_9";


    public static void loadGroup() {
        currentGroup = Rainbow.loadTestValueFromConfig(EXPERIMENT_NAME);

        // A null or empty config value falls back to baseline.
        currentGroup = TextUtils.isEmpty(currentGroup) ? GROUP_BASELINE : currentGroup;
    }

    /**
     * Returns false whenever the first screen is inactive, and true for every group under
     * all_10_9. Otherwise it does a substring match: a current group of "sence_t3_1" enables
     * "sence_t3_1", while baseline enables none of the sence groups.
     */
    public static boolean isGroupEnabled(String group) {

        if (!FirstScreenMonitor.isFirstScreenActive()) {
            return false;
        }

        if (TextUtils.equals(GROUP_ALL, currentGroup)) {
            return true;
        } else if (TextUtils.isEmpty(currentGroup)) {
            return false;
        }
        return currentGroup.contains(group);
    }

    /**
     * 根据当前的实验组执行操作
     *
     * @param context  页面 context
     * @param group    实验组
     * @param runnable 要执行的操作
     * @return true 操作已经不需要执行, 转而延迟执行
     */
    public static boolean runOrDelay(Context context, String group, Runnable runnable) {
        return runOrDelay(context, group, runnable, false);
    }

    /**
     * 根据当前的实验组执行操作
     *
     * @param context  页面 context
     * @param group    实验组
     * @param runnable 要执行的操作
     * @param drop     如果当前实验组不执行 true, 否则同步执行
     * @return true 操作已经不需要执行, 转而延迟执行 | false 需要同步执行
     */
    public static boolean runOrDelay(Context context, String group, Runnable runnable, boolean drop) {
        // A true result means the runnable was queued, so the caller must not run it too.
        if (isGroupEnabled(group)) {
            Logger2.debug(LOG_TAG, "delay: " + group);
            // The list is created on the first deferred runnable for this context.
            if (pendingRunnables.get(context) == null) {
                pendingRunnables.put(context, new ArrayList<Runnable>());
            }
            pendingRunnables.get(context).add(runnable);

            return true;
        } else {
            Logger2.debug(LOG_TAG, "no delay: " + group + ", drop:" + drop);
            // With drop set, an undelayed runnable is skipped entirely, not run.
            if (!drop) {
                runnable.run();
            }

            return false;
        }
    }

    @MainThread
    public static void flushDelayed(Context context) {
        if (pendingRunnables.containsKey(context)) {
            Logger2.debug(LOG_TAG, "post " + pendingRunnables.get(context).size() + " delay");

            List<Runnable> runnableList = pendingRunnables.get(context);
            // Each runnable is posted in queue order, so it runs on a later main-loop turn and not
            // inside this call.
            for (int i = 0; i < runnableList.size(); i++) {
                Runnable r = runnableList.get(i);
                MainHandlerHolder.handler.post(r);
            }
            // Removing the list means a later runOrDelay for this context starts a fresh queue.
            pendingRunnables.remove(context);
        }
    }

    @MainThread
    public static void scheduleFlush(final Context context) {
        // With a null context or the flag off, nothing is scheduled and the queue waits for
        // another flush or clear.
        if (context != null && SearchGlobal.getInstance(context).isFlagB()) {
            MainHandler2.handler.postDelayed(new SafeRunnable() {
                @Override
                public void runSafe() {
                    flushDelayed(context);
                }
            }, 500);
        }
    }

    public static void clearDelayed(Context context) {
        if (pendingRunnables.containsKey(context)) {
            Logger2.debug(LOG_TAG, "clear delaylist " + pendingRunnables.get(context).size());
        }
        // Removing an absent key does nothing.
        pendingRunnables.remove(context);
    }

    public static String getCurrentGroup() {
        return currentGroup;
    }
}
