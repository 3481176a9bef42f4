/*
 * Reports the end of each cashier payment as an AlscPayResult event to APFAnswers, followed by a
 * UEF event. Success, cancel and failure each have a plain method that passes pollCount 0 to its
 * WithPoll variant, which does the work. putCashierFields fills cashierType, payOptionCode,
 * sceneName and bizCodes; then payResult, payErrorCode and a poll flag are added. The success and
 * cancel counts are 1/0 for success, 0/1 for cancel and 0/0 for failure, sent at Info, Warning and
 * Error level. The scene name comes from the static defaultSceneName, so setDefaultSceneName must
 * run first for a real scene to be reported.
 */
package me.ele.epay.impl.monitor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.uef.UEF;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.cashier.PayRoute;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.params.CashierOutcome;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PayResultMonitor {
    /**
     * When AndroidInstantRuntime reports support for a method's id, that call is handed to this
     * object and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String monitorName = "AlscPayMonitor";
    public static final String payResultEvent = "AlscPayResult";

    private static final String payResultMonitorEvent = "AlscPayResultEMonitor";
    public static final String cashierTypeKey = "cashierType";
    private static final String payOptionCodeKey = "payOptionCode";
    private static final String payResultKey = "payResult";
    private static final String payErrorCodeKey = "payErrorCode";
    private static final String sceneNameKey = "sceneName";
    private static final String paySuccessCountKey = "paySuccessCount";
    private static final String payCancelCountKey = "payCancelCount";
    private static final String errorMsgKey = "ErrorMsg";
    /**
     * Read by both putCashierFields and sendUefEvent, and shared by every later recording until it
     * is replaced. A null or empty value is reported as "unknown".
     */
    private static String defaultSceneName;

    public static void recordPaySuccess(CashierParams<? extends CashierOutcome> cashierParams,
            String cashierEntry, String payMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33827")) {
            change.ipc$dispatch("33827", new Object[]{cashierParams, cashierEntry, payMode});
            return;
        }
        // A pollCount of 0 makes the poll dimension "false".
        recordPaySuccessWithPoll(cashierParams, cashierEntry, payMode, 0);
    }

    /**
     * Any pollCount above 0 sets poll to "true", and the count is also sent as a measure; for
     * example, 3 gives poll "true" and pollCount 3.
     */
    public static void recordPaySuccessWithPoll(CashierParams<? extends CashierOutcome> cashierParams,
            String cashierEntry, String payMode, int pollCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33833")) {
            change.ipc$dispatch("33833", new Object[]{cashierParams, cashierEntry, payMode, pollCount});
            return;
        }
        try {
            HashMap<String, String> metricMap = new HashMap<>();
            HashMap<String, Number> metricMap2 = new HashMap<>();
            HashMap<String, Object> metricMap3 = new HashMap<>();
            putCashierFields(metricMap, cashierParams, cashierEntry, payMode);
            putSanitizedValue(metricMap, payResultKey, "SUCCESS");
            // On success the error code dimension also reads SUCCESS, so every AlscPayResult event
            // carries a payErrorCode.
            putSanitizedValue(metricMap, payErrorCodeKey, "SUCCESS");
            putSanitizedValue(metricMap, "poll", pollCount > 0 ? "true" : "false");
            metricMap2.put(paySuccessCountKey, 1);
            metricMap2.put(payCancelCountKey, 0);
            metricMap2.put("pollCount", pollCount);
            APFAnswers.getInstance().trackWebImageWithBuilder(payResultEvent, metricMap2, metricMap, metricMap3, monitorName, LogLevel2.Info);
            // The UEF event is sent only after the tracker call returns, so if tracking throws,
            // the catch skips the UEF event as well.
            sendUefEvent("pay_success", "900459", cashierParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void recordPayCancel(CashierParams<? extends CashierOutcome> cashierParams,
            String cashierEntry, String payMode, @NonNull CashierAbortCause cause) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33747")) {
            change.ipc$dispatch("33747", new Object[]{cashierParams, cashierEntry, payMode, cause});
            return;
        }
        // A pollCount of 0 makes the poll dimension "false".
        recordPayCancelWithPoll(cashierParams, cashierEntry, payMode, cause, 0);
    }

    public static void recordPayCancelWithPoll(CashierParams<? extends CashierOutcome> cashierParams,
            String cashierEntry, String payMode, @NonNull CashierAbortCause cause, int pollCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33756")) {
            change.ipc$dispatch("33756", new Object[]{cashierParams, cashierEntry, payMode, cause, pollCount});
            return;
        }
        try {
            HashMap<String, String> metricMap = new HashMap<>();
            HashMap<String, Number> metricMap2 = new HashMap<>();
            HashMap<String, Object> metricMap3 = new HashMap<>();
            putCashierFields(metricMap, cashierParams, cashierEntry, payMode);
            putSanitizedValue(metricMap, payResultKey, "FAIL");
            // The abort cause's value becomes the error code, and its description becomes the
            // ErrorMsg extra.
            putSanitizedValue(metricMap, payErrorCodeKey, cause.value);
            putSanitizedValue(metricMap, "poll", pollCount > 0 ? "true" : "false");
            metricMap2.put(paySuccessCountKey, 0);
            // A cancel counts 0 successes and 1 cancel, while a failure counts 0 of each. Failures
            // therefore equal the total number of events minus both counts.
            metricMap2.put(payCancelCountKey, 1);
            metricMap2.put("pollCount", pollCount);
            metricMap3.put(errorMsgKey, cause.description);
            APFAnswers.getInstance().trackWebImageWithBuilder(payResultEvent, metricMap2, metricMap, metricMap3, monitorName, LogLevel2.Warning);
            sendUefEvent("pay_cancel", "900475", cashierParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void recordPayFailure(CashierParams<? extends CashierOutcome> cashierParams, String cashierEntry,
            String payMode, @NonNull CashierErrorCause cause, @Nullable Bundle extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33777")) {
            change.ipc$dispatch("33777", new Object[]{cashierParams, cashierEntry, payMode, cause, extras});
            return;
        }
        // A pollCount of 0 makes the poll dimension "false".
        recordPayFailureWithPoll(cashierParams, cashierEntry, payMode, cause, extras, 0);
    }

    public static void recordPayFailureWithPoll(CashierParams<? extends CashierOutcome> cashierParams, String cashierEntry,
            String payMode, @NonNull CashierErrorCause cause, @Nullable Bundle extras, int pollCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33784")) {
            change.ipc$dispatch("33784", new Object[]{cashierParams, cashierEntry, payMode, cause, extras, pollCount});
            return;
        }
        try {
            HashMap<String, String> metricMap = new HashMap<>();
            HashMap<String, Number> metricMap2 = new HashMap<>();
            HashMap<String, Object> metricMap3 = new HashMap<>();
            putCashierFields(metricMap, cashierParams, cashierEntry, payMode);
            putSanitizedValue(metricMap, payResultKey, "FAIL");
            // getPayErrorCode appends the third-party code only for PAY_THIRD_PARTY causes.
            putSanitizedValue(metricMap, payErrorCodeKey, getPayErrorCode(cause, extras));
            putSanitizedValue(metricMap, "poll", pollCount > 0 ? "true" : "false");
            metricMap2.put(paySuccessCountKey, 0);
            metricMap2.put(payCancelCountKey, 0);
            metricMap2.put("pollCount", pollCount);
            metricMap3.put(errorMsgKey, cause.description);
            APFAnswers.getInstance().trackWebImageWithBuilder(payResultEvent, metricMap2, metricMap, metricMap3, monitorName, LogLevel2.Error);
            sendUefEvent("pay_fail", "900467", cashierParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps entry and payMode to cashierType as follows. LAUNCHER with POST gives POST_STANDARD,
     * and LAUNCHER with PRE gives PRE_STANDARD. ROUTE gives SECOND_PAY whatever the payMode, and
     * anything else gives UNKNOWN. TextUtils.equals is null-safe, so a null entry yields UNKNOWN.
     */
    private static void putCashierFields(@NonNull HashMap<String, String> metrics,
            CashierParams<? extends CashierOutcome> params, String entry, String payMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33796")) {
            change.ipc$dispatch("33796", new Object[]{metrics, params, entry, payMode});
            return;
        }
        String cashierType;
        if (TextUtils.equals(PayRoute.LAUNCHER.value, entry)) {
            if (TextUtils.equals(PayStage.POST.value, payMode)) {
                cashierType = "POST_STANDARD";
            } else if (TextUtils.equals(PayStage.PRE.value, payMode)) {
                cashierType = "PRE_STANDARD";
            } else {
                cashierType = "UNKNOWN";
            }
        } else if (TextUtils.equals(PayRoute.ROUTE.value, entry)) {
            cashierType = "SECOND_PAY";
        } else {
            cashierType = "UNKNOWN";
        }

        putSanitizedValue(metrics, cashierTypeKey, cashierType);

        // With null params, payOptionCode, sceneName and bizCodes are left out of the map entirely
        // rather than set to UNKNOWN.
        if (params != null) {
            putSanitizedValue(metrics, payOptionCodeKey, params.payOption);
            String sceneName;
            // The cashier params carry no scene name, so the default scene is used when set.
            if (!TextUtils.isEmpty(defaultSceneName)) {
                sceneName = defaultSceneName;
            } else {
                sceneName = "unknown";
            }
            putSanitizedValue(metrics, sceneNameKey, sceneName);
            // The cashier params carry no biz codes.
            putSanitizedValue(metrics, "bizCodes", "UNKNOWN");
        }
    }

    /**
     * Only PAY_THIRD_PARTY gets a suffix, read from the extras key "THRIDPARTY_ERROR_CODE" as
     * spelled. A code "E1" gives cause.value + "_E1", while null extras or a missing code give
     * cause.value + "_UNKNOWN".
     */
    private static String getPayErrorCode(@NonNull CashierErrorCause cause, @Nullable Bundle extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33771")) {
            return (String) change.ipc$dispatch("33771", new Object[]{cause, extras});
        }
        if (cause == CashierErrorCause.PAY_THIRD_PARTY) {
            String thridpartyErrorCode = extras != null ? extras.getString("THRIDPARTY_ERROR_CODE") : null;
            return cause.value + "_" + valueOrUnknown(thridpartyErrorCode);
        }
        return cause.value;
    }


    /**
     * Routes every string dimension through valueOrUnknown, so no dimension is stored null or
     * empty.
     */
    private static void putSanitizedValue(@NonNull HashMap<String, String> metrics, @NonNull String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33766")) {
            change.ipc$dispatch("33766", new Object[]{metrics, key, value});
            return;
        }
        metrics.put(key, valueOrUnknown(value));
    }


    /**
     * Uses the same rule as the MtopResultMonitor version: null or "" becomes "UNKNOWN", and any
     * other value is kept.
     */
    private static String valueOrUnknown(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33810")) {
            return (String) change.ipc$dispatch("33810", new Object[]{value});
        }
        return TextUtils.isEmpty(value) ? "UNKNOWN" : value;
    }

    /**
     * Passing null or "" makes both the metric and the UEF scene name fall back to "unknown".
     */
    public static void setDefaultSceneName(String scene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33823")) {
            change.ipc$dispatch("33823", new Object[]{scene});
            return;
        }
        defaultSceneName = scene;
    }

    /**
     * Sends a UEF event under uefName with an empty second argument. Its map holds scene_name,
     * tb_order_no from queryParams.orderNos, cashier_order_no, pay_option_code and _uef_id.
     */
    private static void sendUefEvent(String uefName, String uefId, CashierParams<? extends CashierOutcome> cashierParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33818")) {
            change.ipc$dispatch("33818", new Object[]{uefName, uefId, cashierParams});
            return;
        }
        String sceneName;
        if (!TextUtils.isEmpty(defaultSceneName)) {
            sceneName = defaultSceneName;
        } else {
            sceneName = "unknown";
        }
        UEF.sendEvent(uefName, "", new HashMap<String, String>() {
            {
                put("scene_name", sceneName);
                // The order number falls back to "unknown" when params or queryParams is null. The
                // order query carries no cashier order number, which is sent as "unknown".
                if (cashierParams != null && cashierParams.queryParams != null) {
                    put("tb_order_no", cashierParams.queryParams.orderNos);
                    put("cashier_order_no", "unknown");
                } else {
                    put("tb_order_no", "unknown");
                    put("cashier_order_no", "unknown");
                }
                put("pay_option_code", cashierParams.payOption);
                // Each outcome passes its own id here: 900459 for success, 900475 for cancel and
                // 900467 for failure.
                put("_uef_id", uefId);
            }
        });
    }
}
