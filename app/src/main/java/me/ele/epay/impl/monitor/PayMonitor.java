/*
 * Reports the final outcome of a cashier payment (success, abort or failure) as a page-view event.
 * Each report method derives a cashierType dimension from the route and stage strings and adds the
 * payment option code when params are present. It then sets payResult and payErrorCode, and sends
 * the dimensions plus an ErrorMsg property through APFAnswers.trackPageViewWithType at Info,
 * Warning or Error level. Success sends an empty property map. Third-party payment failures extend
 * the error code with a value taken from the accompanying Bundle. Exceptions during reporting are
 * caught and printed.
 */
package me.ele.epay.impl.monitor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.PayRoute;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.payment2.ParsableParams;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PayMonitor {

    public static final String monitorName = "AlscPayMonitor";

    // 监控pagePath
    public static final String resultName = "AlscPayResult";

    private static final String resultEventName = "AlscPayResultEMonitor";

    public static final String cashierTypeKey = "cashierType";

    private static final String payOptionCodeKey = "payOptionCode";

    private static final String payResultKey = "payResult";

    private static final String payErrorCodeKey = "payErrorCode";

    private static final String errorMsgKey = "ErrorMsg";

    /**
     * params may be null; route and stage are plain strings matched against PayRoute and PayStage
     * values.
     */
    public static void reportPaySuccess(CashierParams<? extends ParsableParams> params, String route, String stage) {
        try {
            HashMap<String, String> args = new HashMap<>();
            HashMap<String, Object> properties = new HashMap<>();
            putPayDimensions(args, params, route, stage);
            putValue(args, payResultKey, "SUCCESS");
            putValue(args, payErrorCodeKey, "SUCCESS");
            // In this call the properties map comes before the dimensions map; here it stays
            // empty.
            APFAnswers.getInstance().trackPageViewWithType(resultName, properties, args, monitorName, LogLevel2.Info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPayAbort(CashierParams<? extends ParsableParams> params, String route, String stage,
                                      @NonNull CashierAbortCause cause) {
        try {
            HashMap<String, String> args = new HashMap<>();
            HashMap<String, Object> properties = new HashMap<>();
            putPayDimensions(args, params, route, stage);
            putValue(args, payResultKey, "FAIL");
            // An abort reports the cause's value unchanged as the error code, with its description
            // as the message.
            putValue(args, payErrorCodeKey, cause.value);
            properties.put(errorMsgKey, cause.description);
            APFAnswers.getInstance().trackPageViewWithType(resultName, properties, args, monitorName, LogLevel2.Warning);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void reportPayFailure(CashierParams<? extends ParsableParams> params, String route, String stage,
                                        @NonNull CashierErrorCause cause, @Nullable Bundle data) {
        try {
            HashMap<String, String> args = new HashMap<>();
            HashMap<String, Object> properties = new HashMap<>();
            putPayDimensions(args, params, route, stage);
            putValue(args, payResultKey, "FAIL");
            // For third-party failures the code gets a suffix from the Bundle; see errorCodeOf.
            putValue(args, payErrorCodeKey, errorCodeOf(cause, data));
            properties.put(errorMsgKey, cause.description);
            APFAnswers.getInstance().trackPageViewWithType(resultName, properties, args, monitorName, LogLevel2.Error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void putPayDimensions(@NonNull HashMap<String, String> args,
                                         CashierParams<? extends ParsableParams> params, String route, String stage) {
        String cashierType;
        // A LAUNCHER route with stage POST gives POST_STANDARD and with stage PRE gives
        // PRE_STANDARD. A ROUTE route gives SECOND_PAY whatever the stage. Any other route, or a
        // LAUNCHER route with another stage, gives UNKNOWN.
        if (TextUtils.equals(PayRoute.LAUNCHER.value, route)) {
            if (TextUtils.equals(PayStage.POST.value, stage)) {
                cashierType = "POST_STANDARD";
            } else if (TextUtils.equals(PayStage.PRE.value, stage)) {
                cashierType = "PRE_STANDARD";
            } else {
                cashierType = "UNKNOWN";
            }
        } else if (TextUtils.equals(PayRoute.ROUTE.value, route)) {
            cashierType = "SECOND_PAY";
        } else {
            cashierType = "UNKNOWN";
        }
        // params可能不存在，所以payOptionCode允许缺省
        putValue(args, cashierTypeKey, cashierType);
        // With null params the payOptionCode key is left out entirely. With params present but an
        // empty payOption it is recorded as "UNKNOWN".
        if (params != null) {
            putValue(args, payOptionCodeKey, params.payOption);
        }
    }

    private static String errorCodeOf(@NonNull CashierErrorCause cause, @Nullable Bundle data) {
        // Take a PAY_THIRD_PARTY failure whose Bundle holds "4000" under the key read here. The
        // result is the cause's value followed by "_4000". With no Bundle, or an empty or missing
        // entry, it ends in "_UNKNOWN".
        if (cause == CashierErrorCause.PAY_THIRD_PARTY) {
            String orig = null;
            if (data != null) {
                // The key is read exactly as spelled, so the Bundle must use the same spelling.
                orig = data.getString("THRIDPARTY_ERROR_CODE");
            }
            return cause.value + "_" + orUnknown(orig);
        } else {
            return cause.value;
        }
    }

    /**
     * Every string dimension in this class is written through here, so none is left null or empty.
     */
    private static void putValue(@NonNull HashMap<String, String> args, @NonNull String key, String value) {
        args.put(key, orUnknown(value));
    }

    private static String orUnknown(String orig) {
        return TextUtils.isEmpty(orig) ? "UNKNOWN" : orig;
    }
}
