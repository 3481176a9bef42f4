/*
 * Turns the raw params string given to the launcher into CashierParams, or into null when the
 * string is empty or does not parse to a JSON object. parseLauncherParams parses the JSON once and
 * reads the cashier type, pay result and extra params with ResponseType.LAUNCHER as the context.
 * It then branches: the post standard is built with a PostPaymentParams parser, and any other type
 * goes to CashierParams.parse. Each step is logged through LogUtils2.
 */
package me.ele.epay.impl.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.ExtraParams;
import me.ele.epay.impl.cashier.PayStandard;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.payment2.PostPaymentParams;
import me.ele.epay.xele.json.SafeJson;

/**
 * Launcher调用帮助类.
 *
 */
public final class LauncherUtils {

    private static final String TAG = "LauncherUtils";

    private static final boolean LOG_ENABLED = true;

    private LauncherUtils() {
    }

    @Nullable
    public static CashierParams<? extends ParsableParams> parseLauncherParams(@Nullable String params) {
        logDebug("---[from]------------------------------------------------------------------------------");
        logDebug("---[from]---params---" + params);
        // Null or empty input stops here, before any JSON parsing, and the caller gets null.
        if (TextUtils.isEmpty(params)) {
            logError("---[from]---params-is-empty---");
            return null;
        }
        // A null from SafeJson is handled like empty input, so the caller again gets null.
        JSONObject paramsJson = SafeJson.parseJsonObject(params);
        if (paramsJson == null) {
            logError("---[from]---paramsJson-is-null---");
            return null;
        }
        // One fixed LAUNCHER value is used for every ParamsUtils call and passed on to the
        // CashierParams that is built.
        ResponseType context = ResponseType.LAUNCHER;
        String cashierType = ParamsUtils.getCashierType(context, paramsJson);
        String payResult = ParamsUtils.getPayResult(context, paramsJson);
        ExtraParams extraParams = ParamsUtils.parseExtraParams(context, paramsJson);
        logDebug("---[from]---context-------" + context);
        logDebug("---[from]---cashierType---" + cashierType);
        logDebug("---[from]---payStatus-----" + payResult);
        logDebug("---[from]---extraParams---" + extraParams);
        // Calling equals on the constant sends a null cashierType to the else branch, so
        // CashierParams.parse handles it.
        if (PayStandard.POST.value.equals(cashierType)) {
            return buildPostCashier(params, context, cashierType, payResult, extraParams, paramsJson);
        } else {
            return CashierParams.parse(params, context, cashierType, payResult, extraParams, paramsJson);
        }
    }

    /**
     * Unpacks payAction, payOption and queryParams from extraParams, passing null for all three
     * when extraParams is missing. It supplies a PostPaymentParams.Parser so that the payment part
     * is typed as PostPaymentParams.
     */
    @Nullable
    private static CashierParams<? extends PostPaymentParams> buildPostCashier(@NonNull String params, @NonNull ResponseType context,
                                                                               @Nullable String cashierType, @Nullable String payResult,
                                                                               @Nullable ExtraParams extraParams,
                                                                               @NonNull JSONObject paramsJson) {
        logDebug("---[asPost]----------------------------------------------------------------------------");
        logDebug("---[asPost]---origin--------" + params);
        logDebug("---[asPost]---context-------" + context);
        logDebug("---[asPost]---cashierType---" + cashierType);
        logDebug("---[asPost]---payStatus-----" + payResult);
        logDebug("---[asPost]---extraParams---" + extraParams);
        logDebug("---[asPost]---json----------" + paramsJson);
        return CashierParams.create(params, context, cashierType, payResult,
                (extraParams == null ? null : extraParams.payAction),
                (extraParams == null ? null : extraParams.payOption),
                (extraParams == null ? null : extraParams.queryParams),
                paramsJson, new PostPaymentParams.Parser());
    }

    /**
     * Debug messages go out at info level and error messages at warn level, both under this
     * class's tag.
     */
    private static void logDebug(@NonNull String message) {
        LogUtils2.info(TAG, message);
    }

    private static void logError(@NonNull String message) {
        LogUtils2.warn(TAG, message);
    }

}
