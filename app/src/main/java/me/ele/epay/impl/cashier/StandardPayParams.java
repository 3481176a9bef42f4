/*
 * Turns a scheme request's "params" value into a JSON object plus an optional return URL, and
 * yields null when that value is empty or doesn't parse. fromScheme is the only way to build an
 * instance. Each method first asks the hot-patch dispatcher whether it handles that method's id,
 * and if so returns the dispatcher's result instead of running its own body.
 */
package me.ele.epay.impl.cashier;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.provider.Availability;
import me.ele.epay.impl.helper.LogUtils2;
import me.ele.epay.xele.json.SafeJson;
import me.ele.data.DataSource;

public final class StandardPayParams implements Availability {
    // Hot-patch dispatcher; methods forward to it when it supports their id.
    private static transient IpChange $ipChange;

    private static final String TAG = "StandardPayParams";
    private static final boolean IS_AVAILABLE = true;
    private static final String PARAMS_KEY = "params";
    private static final String RETURN_URL_KEY = "returnUrl";

    /**
     * The whole parsed object, returnUrl entry included; it is never null because the only
     * constructor caller passes a checked non-null object.
     */
    @NonNull
    public final JSONObject params;

    /**
     * Read from the returnUrl entry of params; marked nullable, so callers must handle its
     * absence.
     */
    @Nullable
    public final String returnUrl;

    static {
        ReportUtil.addClassCallTime(251343074);
        ReportUtil.addClassCallTime(1326967836);
    }

    /**
     * Private, so every instance comes from fromScheme after its checks have passed.
     */
    private StandardPayParams(@NonNull JSONObject params, @Nullable String returnUrl) {
        this.params = params;
        this.returnUrl = returnUrl;
    }

    @Nullable
    public static StandardPayParams fromScheme(@NonNull DataSource request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45617")) {
            return (StandardPayParams) ipChange.ipc$dispatch("45617", new Object[]{request});
        }

        String paramsStr = request.getParam(PARAMS_KEY);
        // Covers both a missing and a blank parameter.
        if (TextUtils.isEmpty(paramsStr)) {
            logWarning("---[fromScheme]---params-is-empty---");
            return null;
        }
        JSONObject paramsJson = SafeJson.parseJsonObject(paramsStr);
        // Text that isn't a JSON object gives a null here, and then a null result with a warning.
        if (paramsJson == null) {
            logWarning("---[fromScheme]---paramsJsonObject-is-null---");
            return null;
        }
        String returnUrl = SafeJson.getString(paramsJson, RETURN_URL_KEY);
        return new StandardPayParams(paramsJson, returnUrl);
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45598")) {
            return (Boolean) ipChange.ipc$dispatch("45598", new Object[]{this});
        }
        // A fixed constant, so this reports true unless the dispatcher answers instead.
        return IS_AVAILABLE;
    }

    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45620")) {
            ipChange.ipc$dispatch("45620", new Object[]{message});
            return;
        }
        LogUtils2.info(TAG, message);
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45626")) {
            ipChange.ipc$dispatch("45626", new Object[]{message});
            return;
        }
        // Tags each warning with the class name.
        LogUtils2.warn(TAG, message);
    }
}
