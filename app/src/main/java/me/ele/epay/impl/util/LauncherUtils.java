/*
 * Turns the raw parameter string handed over by the launcher into cashier params. The string is
 * parsed to JSON once, then the cashier type, pay status and extra params are read from it with
 * the LAUNCHER source. A cashier type equal to the POST stage value goes to the post-payment
 * builder, and any other type, including null, goes through the generic parse. Each step and its
 * inputs are logged along the way.
 */
package me.ele.epay.impl.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.ExtraParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.cashier.ResponseSource;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.params.PostPaymentParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.xele.json.JsonUtil2;
import me.ele.wm.utils.WmLogger;

public final class LauncherUtils {
    private static final boolean DEBUG = true;
    private static final String TAG = "LauncherUtils";

    private LauncherUtils() {
    }

    /**
     * Returns null when params is null or empty, or when it does not parse to a JSON object. The
     * cashier params keep no extra map, so extraMap is only passed along by the caller.
     */
    @Nullable
    public static CashierParams<? extends ParsableParams> fromLauncher(@Nullable String params, @Nullable JSONObject extraMap) {
        WmLogger.log(TAG, "from");
        logInfo("---[from]------------------------------------------------------------------------------");
        logInfo("---[from]---params---" + params);
        if (TextUtils.isEmpty(params)) {
            logWarning("---[from]---params-is-empty---");
            return null;
        }
        // Parsing once here lets both branches receive the same JSON object instead of reparsing
        // the string.
        JSONObject paramsJson = JsonUtil2.parseObject(params);
        if (paramsJson == null) {
            logWarning("---[from]---paramsJson-is-null---");
            return null;
        }
        // This single source value is passed to each ParamsUtils lookup and is captured by the
        // post parser lambda below.
        ResponseSource context = ResponseSource.LAUNCHER;
        String cashierType = ParamsUtils.getCashierType(context, paramsJson);
        String payStatus = ParamsUtils.getPayStatus(context, paramsJson);
        ExtraParams extraParams = ParamsUtils.getExtraParams(context, paramsJson);
        logInfo("---[from]---context-------" + context);
        logInfo("---[from]---cashierType---" + cashierType);
        logInfo("---[from]---payStatus-----" + payStatus);
        logInfo("---[from]---extraParams---" + extraParams);
        // Calling equals on the constant side means a null cashierType simply falls through to the
        // generic parse path.
        if (PayStage.POST.value.equals(cashierType)) {
            WmLogger.log(TAG, "后置");
            return buildPostRequest(params, context, cashierType, payStatus, extraParams, paramsJson, extraMap);
        }
        WmLogger.log(TAG, "前置");
        return CashierParams.parse(params, ResponseType.LAUNCHER, cashierType, payStatus, extraParams, paramsJson);
    }

    @Nullable
    private static CashierParams<? extends PostPaymentParams> buildPostRequest(@NonNull String origin, @NonNull ResponseSource context, @Nullable String cashierType, @Nullable String payStatus, @Nullable ExtraParams extraParams, @NonNull JSONObject paramsJson, @Nullable JSONObject extraMap) {
        logInfo("---[asPost]----------------------------------------------------------------------------");
        logInfo("---[asPost]---origin--------" + origin);
        logInfo("---[asPost]---context-------" + context);
        logInfo("---[asPost]---cashierType---" + cashierType);
        logInfo("---[asPost]---payStatus-----" + payStatus);
        logInfo("---[asPost]---extraParams---" + extraParams);
        logInfo("---[asPost]---paramsJson----------" + paramsJson);
        final PostPaymentParams.PostPaymentParamsParser parser = new PostPaymentParams.PostPaymentParamsParser();
        // The extra params fields are unpacked one by one, each null when extraParams is null; the
        // lambda ignores its type argument and always parses with the captured source and a parser
        // created once per call.
        return CashierParams.create(origin, ResponseType.LAUNCHER, cashierType, payStatus, extraParams == null ? null : extraParams.payAction, extraParams == null ? null : extraParams.payOption, extraParams == null ? null : extraParams.queryParams, paramsJson, (type, json) -> parser.parse(context, json));
    }

    /**
     * Info messages go to the warn level of LogUtils2, and warnings below go to its error level.
     */
    private static void logInfo(@NonNull String message) {
        LogUtils2.warn(TAG, message);
    }

    private static void logWarning(@NonNull String message) {
        LogUtils2.error(TAG, message);
    }
}
