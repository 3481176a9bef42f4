/*
 * Lets first-screen search code put off or skip optional work, depending on an experiment value
 * read from config. Callers pass a scene string to delayOrRun. While the delay is on, the runnable
 * is queued under its Context in a static map. Otherwise it runs at once, or is dropped if asked.
 * A queued list is later posted to the main handler by flushDelayed, either directly or 500 ms
 * after scheduleFlush, or thrown away by clearDelayed. loadAbValue has to run first, or every
 * scene reads as not delayed.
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

import me.ele.base.http.MainHandler2;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UiThreadUtils;
import me.ele.search.utils.SearchFirstScreenMonitor;

public class FirstScreenDelayHelper {

    public final static String AB_TEST_KEY = "tbAndroidSRPFirstscreenImprove";
    public final static String BASELINE = "baseline";
    public static final String SCENE_T3_1 = "sence_t3_1";
    public static final String SCENE_T3_3 = "sence_t3_3";
    public static final String SCENE_T3_7 = "sence_t3_7";
    public static final String SCENE_T3_5 = "sence_t3_5";
    public static final String SCENE_ALL = "all_10_9";
    public static final String SCENE_T3_6 = "sence_t3_6";
    public static final String SCENE_T3_8 = "sence_t3_8";
    /**
     * Until loadAbValue runs this stays "baseline", which contains none of the scene strings, so
     * isDelayEnabled returns false for every scene.
     */
    private static String abValue = BASELINE;

    private static final String LOG_TAG = "SRPImprove";
    /**
     * An entry stays, and keeps its Context reachable, until flushDelayed or clearDelayed removes
     * it. The plain HashMap has no locking, so callers should stay on one thread.
     */
    private static Map<Context, List<Runnable>> delayedRunnables = new HashMap<>();

    public static void loadAbValue() {
        abValue = Rainbow.loadTestValueFromConfig(AB_TEST_KEY);
        // A null or empty config value falls back to baseline, so abValue is never empty after
        // this call.
        abValue = TextUtils.isEmpty(abValue) ? BASELINE : abValue;
    }

    public static boolean isDelayEnabled(String fenCeng) {
        // Outside the first screen nothing is delayed, whatever the experiment value.
        if (!SearchFirstScreenMonitor.isInFirstScreen()) return false;
        if (TextUtils.equals(SCENE_ALL, abValue)) return true;
        if (TextUtils.isEmpty(abValue)) return false;
        // This is a substring match: the value "sence_t3_1,sence_t3_3" turns on both of those
        // scenes, and SCENE_ALL turns on every scene.
        return abValue.contains(fenCeng);
    }

    /**
     * @param context 用于归组延迟任务的上下文
     * @param scene   场景，见 FirstScreenDelayHelper.SCENE_XX
     * @param r       要执行代码
     * @return 是否延迟了
     */
    public static boolean delayOrRun(Context context, String scene, Runnable r) {
        return delayOrRun(context, scene, r, false);
    }

    /**
     * The return value is true only when r was queued. With isDrop set, a runnable that is not
     * delayed is never run at all.
     */
    public static boolean delayOrRun(Context context, String scene, Runnable r, boolean isDrop) {
        if (isDelayEnabled(scene)) {
            LogUtil2.verbose(LOG_TAG, "delay: " + scene);
            // The list for a Context is created on its first delayed runnable, so duplicates of
            // the same runnable are all kept and each one runs.
            if (delayedRunnables.get(context) == null) {
                delayedRunnables.put(context, new ArrayList<Runnable>());
            }
            delayedRunnables.get(context).add(r);
            return true;
        }
        LogUtil2.verbose(LOG_TAG, "no delay: " + scene + ", drop:" + isDrop);
        if (!isDrop) {
            r.run();
        }
        return false;
    }

    @MainThread
    public static void flushDelayed(Context context) {
        if (delayedRunnables.containsKey(context)) {
            LogUtil2.verbose(LOG_TAG, "post " + delayedRunnables.get(context).size() + " delay");
            List<Runnable> runnables = delayedRunnables.get(context);
            for (int i = 0; i < runnables.size(); i++) {
                Runnable runnable = runnables.get(i);
                MainHandler2.MAIN_HANDLER.post(runnable);
            }
            delayedRunnables.remove(context);
        }
    }

    @MainThread
    public static void scheduleFlush(final Context context) {
        if (context == null) return;
        // The flush happens 500 ms later on the UI handler. Runnables queued for this Context
        // before then are included.
        UiThreadUtils.UI_HANDLER.postDelayed(new SafeRunnable() {
            @Override
            public void runSafe() {
                flushDelayed(context);
            }
        }, 500);
    }

    /**
     * Queued runnables are dropped without running. A Context with no entry just passes through.
     */
    public static void clearDelayed(Context context) {
        if (delayedRunnables.containsKey(context)) {
            LogUtil2.verbose(LOG_TAG, "clear delaylist " + delayedRunnables.get(context).size());
        }
        delayedRunnables.remove(context);
    }

    public static String getAbValue() {
        return abValue;
    }


}
