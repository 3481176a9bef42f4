/*
 * Turns a launcher's JSON string into pay parameters. fromLauncher parses the string and reads the
 * cashier type, pay status and extra params through ParamsUtils in the LAUNCHER context. It then
 * builds either a post-payment PayParams through asPost or a plain one through PayParams.create.
 * Empty or unparsable input gives null. Every step is logged through LogUtils2 under one tag.
 */
package me.ele.epay.impl.password;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.impl.params.CashierType;
import me.ele.epay.impl.params.ExtraParams;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.params2.PostPaymentParams;
import me.ele.epay.xele.json.JsonHelper;
import me.ele.wm.utils.LogHelper;

public final class LauncherUtils {

    /**
     * When this is set and the runtime supports a method's key, the method passes its arguments to
     * this object and returns its result instead of running its own body. Every method in the
     * class starts with that check.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "LauncherUtils";

    private static final boolean ENABLED = true;

    private LauncherUtils() {
    }

    /**
     * The caller must be ready for null, because an empty string or unparsable JSON ends the call
     * early. Otherwise the cashier type picks the builder: a value equal to CashierType.POST.value
     * goes to asPost, and any other value, null included, goes to PayParams.create. The raw
     * string, the parsed object and launcherJson are all handed on, so the builders see both the
     * text and its parsed form.
     */
    @Nullable
    public static PayParams<? extends PaymentParams> fromLauncher(@Nullable final String params,
                                                                  @Nullable final JSONObject launcherJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15909")) {
            return (PayParams<? extends PaymentParams>) ipChange.ipc$dispatch("15909", new Object[]{params, launcherJson});
        }
        LogHelper.log(TAG, "from");
        logInfo("---[from]------------------------------------------------------------------------------");
        logInfo("---[from]---params---" + params);
        // TextUtils.isEmpty is true for both null and "", so neither reaches the parser.
        if (TextUtils.isEmpty(params)) {
            logError("---[from]---params-is-empty---");
            return null;
        }
        final JSONObject paramsJson = JsonHelper.parseObject(params);
        if (paramsJson == null) {
            logError("---[from]---paramsJson-is-null---");
            return null;
        }
        // The LAUNCHER context makes ParamsUtils read the status from "payStatus" rather than
        // "payResult". cashierType and extraMap are read the same way in every context.
        final ResponseType context = ResponseType.LAUNCHER;
        final String cashierType = ParamsUtils.getCashierType(context, paramsJson);
        final String payStatus = ParamsUtils.getPayStatus(context, paramsJson);
        final ExtraParams extraParams = ParamsUtils.parseExtraParams(context, paramsJson);
        logInfo("---[from]---context-------" + context);
        logInfo("---[from]---cashierType---" + cashierType);
        logInfo("---[from]---payStatus-----" + payStatus);
        logInfo("---[from]---extraParams---" + extraParams);
        // equals is called on the constant, so a null cashierType takes the plain branch without
        // throwing.
        if (CashierType.POST.value.equals(cashierType)) {
            LogHelper.log(TAG, "后置");
            return asPost(params, context, cashierType, payStatus, extraParams, paramsJson, launcherJson);
        }
        LogHelper.log(TAG, "前置");
        return PayParams.create(params, context, cashierType, payStatus, extraParams, paramsJson, launcherJson);
    }

    /**
     * Only called after params and paramsJson were checked non-empty and non-null. When
     * extraParams is null, bizType, bizId and bizExtra are each passed as null rather than
     * failing. Each call passes a new PostPaymentParamsParser to PayParams.createPost.
     */
    @Nullable
    private static PayParams<? extends PostPaymentParams> asPost(@NonNull final String params,
                                                                 @NonNull final ResponseType context,
                                                                 @Nullable final String cashierType,
                                                                 @Nullable final String payStatus,
                                                                 @Nullable final ExtraParams extraParams,
                                                                 @NonNull final JSONObject paramsJson,
                                                                 @Nullable final JSONObject launcherJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15882")) {
            return (PayParams<? extends PostPaymentParams>) ipChange.ipc$dispatch("15882", new Object[]{params, context, cashierType, payStatus, extraParams, paramsJson, launcherJson});
        }
        logInfo("---[asPost]----------------------------------------------------------------------------");
        logInfo("---[asPost]---origin--------" + params);
        logInfo("---[asPost]---context-------" + context);
        logInfo("---[asPost]---cashierType---" + cashierType);
        logInfo("---[asPost]---payStatus-----" + payStatus);
        logInfo("---[asPost]---extraParams---" + extraParams);
        logInfo("---[asPost]---paramsJson----------" + paramsJson);
        return PayParams.createPost(params, context, cashierType, payStatus,
                extraParams == null ? null : extraParams.bizType,
                extraParams == null ? null : extraParams.bizId,
                extraParams == null ? null : extraParams.bizExtra,
                paramsJson, new PostPaymentParams.PostPaymentParamsParser(), launcherJson);
    }

    /**
     * Sends info-level lines to LogUtils2 under this class's tag.
     */
    private static void logInfo(@NonNull final String message) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15928")) {
            ipChange.ipc$dispatch("15928", new Object[]{message});
            return;
        }
        LogUtils2.info(TAG, message);
    }

    /**
     * Failures are logged at warn level, not error, through LogUtils2.warn.
     */
    @SuppressWarnings("SameParameterValue")
    private static void logError(@NonNull final String message) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15940")) {
            ipChange.ipc$dispatch("15940", new Object[]{message});
            return;
        }
        LogUtils2.warn(TAG, message);
    }
}
