/*
 * Sends payment-monitoring events to APFAnswers under the fixed id AlscPayResult and module
 * AlscPayMonitor. traceContent, traceError and traceExtra each delegate down to traceContentExtra,
 * which turns event and content into a tags map with an optional extra map. traceEvent instead
 * builds its tags from the cashier params and the current activity. Both paths end in trace, which
 * also writes the sample to the local Logger. On its first call trace hands the account user id to
 * APFAnswers once, guarded by a static flag shared by all calls.
 */
package me.ele.epay.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.ServiceLocator;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.log.Logger;
import me.ele.service.account.AccountFacade;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 埋点工具类
 *
 */
public class SlsUtils {

    private static final String ALSC_PAY_RESULT_ID = "AlscPayResult";

    private static final String MODULE_NAME = "AlscPayMonitor";

    /**
     * Process-wide flag set once by setUserId; nothing in this class resets it.
     */
    private static boolean mAlreadySetUserId = false;

    private static String TAG = SlsUtils.class.getSimpleName();

    /**
     * Resolved once, when the class is initialized, and reused by every trace call.
     */
    private static AccountFacade userService = ServiceLocator.getAccountService();

    /**
     * 事件埋点，附带 cashierType、payOptionCode、payAction 及 sceneName
     *
     * @param event
     *            事件名称
     */

    public static void traceEvent(String event, CashierParams<? extends CashierOutcome> cashierParams) {

        WmLogger.log(TAG, "trace params=" + cashierParams);
        HashMap<String, String> tags = new HashMap<>();
        tags.put("event", event);

        // With null params only the "event" and "sceneName" tags are sent.
        if (cashierParams != null) {
            tags.put("cashierType", cashierParams.cashierType);
            tags.put("payOptionCode", cashierParams.payOption);
            tags.put("payAction", cashierParams.payAction);
        }
        String activityName;
        // The cashier params carry no scene name, so the current activity's simple class name is
        // used, or "unknown" when there is none.
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        activityName = activity != null ? activity.getClass().getSimpleName() : "unknown";
        tags.put("sceneName", activityName);
        trace(null, tags, null);
    }

    /**
     * 通用版，上传content信息
     * <p>
     * <br/>
     * event = 事件名称
     * content = 事件内容或者错误信息等
     */
    public static void traceContent(String event, String content) {
        // Passing an empty extra makes traceExtra send no extra map at all.
        traceError(event, content, "");
    }


    public static void traceError(String event, String content, String extra) {
        traceExtra(event, content, "error", extra);
    }


    public static void traceExtra(String event, String content, String extraKey, String extraValue) {
        // A null or empty extraValue drops the extra map, and an empty extraKey falls back to
        // "extra"; for example, traceExtra("checkUnionPayApp", "true", "extra", json) sends
        // content "true" with extra {extra: json}.
        if (TextUtils.isEmpty(extraValue)) {
            traceContentExtra(event, content, null);
        } else {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put(TextUtils.isEmpty(extraKey) ? "extra" : extraKey, extraValue);
            traceContentExtra(event, content, extra);
        }
    }


    public static void traceContentExtra(String event, String content, HashMap<String, Object> extra) {
        HashMap<String, String> tags = new HashMap<>();
        // Empty event or content values are left out of the tags instead of being sent blank.
        if (!TextUtils.isEmpty(event)) {
            tags.put("event", event);
        }
        if (!TextUtils.isEmpty(content)) {
            tags.put("content", content);
        }
        trace(null, tags, extra);
    }

    private static void trace(HashMap<String, Number> currentMeasures, HashMap<String, String> currentTags,
        HashMap<String, Object> extra) {
        Map<String, Object> sampleData = new HashMap<>();

        if (extra != null) {
            sampleData.put("extra", extra);
        }

        if (currentTags != null) {
            sampleData.put("tags", currentTags);

        }

        sampleData.put("id", ALSC_PAY_RESULT_ID);

        Logger.log(TAG, "count", 4, Logger.mapToString(sampleData));

        if (!mAlreadySetUserId) {
            // Only the first trace call fetches the user id; afterwards the flag skips this
            // lookup.
            setUserId(userService.getUserId());
        }

        // When the caller gives no measures, each event is counted as a single occurrence with
        // value 1.
        if (currentMeasures == null) {
            HashMap<String, Number> measures = new HashMap<>();
            measures.put("value", 1);
            APFAnswers.getInstance()
                .trackWebImageWithBuilder(ALSC_PAY_RESULT_ID, measures, currentTags, extra, MODULE_NAME,
                    LogLevel2.Info);
        } else {
            APFAnswers.getInstance()
                .trackWebImageWithBuilder(ALSC_PAY_RESULT_ID, currentMeasures, currentTags, extra, MODULE_NAME,
                    LogLevel2.Info);
        }

    }

    /**
     * The early return keeps the user id from being sent more than once, even if this is called
     * without the check in trace.
     */
    private static void setUserId(String userId) {
        if (mAlreadySetUserId) {
            return;
        }
        mAlreadySetUserId = true;
        APFAnswers.logDebug(userId);
    }


}
