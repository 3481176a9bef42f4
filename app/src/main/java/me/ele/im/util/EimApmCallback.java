/*
 * Times one IM page from creation to its first focus and first fetched message, then reports both
 * intervals with cold-start and cache flags when the page is destroyed. The static onTraceStage is
 * the entry point: ON_CREATE builds a new shared instance, registers it as a page-interactive
 * listener and stamps the creation time. The focus and fetch stages update that instance only if
 * it exists, and ON_DESTROY builds the metrics, sends them through reportApm and unregisters the
 * instance. Because the instance is one static field, a second ON_CREATE replaces the earlier
 * instance.
 */
package me.ele.im.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.im.base.ut.TraceStage;
import me.ele.im.RouterCache;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EimApmCallback implements ElemeCallbacks.PageInteractiveCallback {
    private static String TAG = "EIMAPMCallback";

    private static final String APM_MODULE = "IM_APM";
    private static final String BIZ_NAME = "Limoo";

    private long focusTime;
    private long fetchMsgTime;
    /**
     * Flags set to 1 at first focus and sent as string dimensions; a new instance per ON_CREATE
     * starts them at 0.
     */
    private int coldBoot = 0;
    private int reStartInit = 0;
    /**
     * Base time for both reported intervals.
     */
    private long createTime = 0;

    private static EimApmCallback instance;

    public static void onTraceStage(Activity activity, TraceStage stage) {
        switch (stage) {
            case ON_CREATE:
                instance = new EimApmCallback();
                ElemeCallbacks.addPageInteractiveCallback(instance);
                instance.traceCreate();
                break;
            case ON_FIRST_FOCUS:
                if (instance != null) {
                    instance.traceFocus();
                }

                break;
            case FETCH_FIRST_MESSAGE:
                if (instance != null) {
                    instance.traceFetchMsg();
                }

                break;
            case ON_DESTROY:
                if (instance != null) {
                    instance.traceDestroy();
                }
                ElemeCallbacks.removePageInteractiveCallback(instance);
                break;
            default:
                break;
        }

    }

    /**
     * Returns true only when the tracker lists at most two activities and every non-empty name
     * ends with one of the two suffixes. Empty names are skipped, and an empty list also gives
     * true. Examples: [..LIMActivity] gives true, [..MainActivity, ..LIMActivity] gives false,
     * three IM activities give false, and a null list gives false.
     */
    public static boolean isOnlyImActivities() {

        List<String> activityNames = ActivityTracker.getInstance2().getActivityNames();
        if (null != activityNames && activityNames.size() <= 2) {
            boolean check = true;
            for (String name : activityNames) {
                if (!TextUtils.isEmpty(name) && (!name.endsWith("LIMActivity")
                        && !name.endsWith("ThirdNotifyClickedActivity"))) {
                    check = false;
                    break;
                }
            }
            return check;
        }
        LogUtil2.info(TAG, "isOnly-1: " + activityNames);
        return false;
    }

    public EimApmCallback() {
        logTrace(TAG, "new EIMAPMCallback() ");
    }

    private void traceCreate() {
        createTime = System.currentTimeMillis();
        logTrace(TAG, "traceCreate: ");
    }

    private void traceFocus() {
        // Cold boot is judged at focus time by the set of open activities.
        if (isOnlyImActivities()) {
            coldBoot = 1;
        }
        if (RouterCache.getInstance().isRecentlyCached()) {
            reStartInit = 1;
        }
        focusTime = System.currentTimeMillis();
        logTrace(TAG, "traceFocus: ");

    }

    private void traceFetchMsg() {
        fetchMsgTime = System.currentTimeMillis();
        logTrace(TAG, "traceFetchMsg: ");
    }

    private void traceDestroy() {
        logTrace(TAG, "traceDestroy: ");
        logTrace(TAG, "冷启动:" + coldBoot + ",缓存init:" + reStartInit);

        HashMap<String, Number> metrics = new HashMap<>();

        // A stage that never arrived leaves its time at 0, so its interval is the negative of
        // createTime. For example, with no fetch, onFetchMsg is -createTime.
        metrics.put("onFocus", focusTime - createTime);
        metrics.put("onFetchMsg", fetchMsgTime - createTime);

        reportApm(metrics, coldBoot, reStartInit);
    }

    @Override
    public void onPageInteractive(String pageName, long coldLaunchTime) {
        // Reacts only to this exact page name and ignores every other page.
        if (!"me.ele.im.limoo.activity.LIMActivity".equals(pageName)) {
            return;
        }
        logTrace(TAG, "onPageInteractive: " + pageName + "==:" + coldLaunchTime);

    }


    /**
     * Turns both flags into string dimensions, sends empty extra params, and catches any Throwable
     * so reporting never throws back into the page lifecycle.
     */
    public static void reportApm(HashMap<String, Number> metrics, int coldBoot, int reStartInit) {
        try {

            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("cold_boot", "" + coldBoot);
            dimensions.put("reStart_init", "" + reStartInit);

            HashMap<String, Object> extraParams = new HashMap<>();
            APFAnswers.getInstance().trackWebImageWithBuilder(APM_MODULE, metrics, dimensions, extraParams, BIZ_NAME, LogLevel2.Info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void logTrace(String tag, String msg) {
        // Intentionally does nothing.
    }


}
