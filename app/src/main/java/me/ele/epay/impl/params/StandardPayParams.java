/*
 * Wraps a pay request passed through a route as a JSON string under "params", keeping the parsed
 * object together with its returnUrl. fromScheme returns null when the string is empty or does not
 * parse to an object. Any instance it does build is accepted, since available returns true.
 */
package me.ele.epay.impl.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.password.LogUtils2;
import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.xele.json.JsonHelper;
import me.ele.router.Request2;

final public class StandardPayParams implements Validatable {

    private static final String logTag = "StandardPayParams";
    private static final boolean enabled = true;

    private static final String keyParams = "params";
    private static final String keyReturnUrl = "returnUrl";

    /**
     * The whole parsed object is kept, returnUrl included, so callers can read any other field
     * from it.
     */
    final public @NonNull JSONObject params;

    /**
     * Null when the JSON has no returnUrl; construction does not require it.
     */
    @Nullable
    final public String returnUrl;

    private StandardPayParams(@NonNull JSONObject params, @Nullable String returnUrl) {
        this.params = params;
        this.returnUrl = returnUrl;
    }

    @Nullable
    public static StandardPayParams fromScheme(@NonNull Request2 request) {
        String params = request.getString(keyParams);
        if (TextUtils.isEmpty(params)) {
            if (enabled) logWarn("---[fromScheme]---params-is-empty---");
            return null;
        }

        // A null result, checked below, ends parsing with null.
        JSONObject paramsJsonObject = JsonHelper.parseObject(params);
        if (paramsJsonObject == null) {
            if (enabled) logWarn("---[fromScheme]---paramsJsonObject-is-null---");
            return null;
        }

        // returnUrl is read from inside the parsed JSON, not from the route's own parameters.
        String returnUrl = JsonHelper.getString(paramsJsonObject, keyReturnUrl);

        return new StandardPayParams(paramsJsonObject, returnUrl);
    }

    private static void logInfo(@NonNull String message) {
        if (!enabled) return;

        LogUtils2.debug(logTag, message);
    }

    private static void logWarn(@NonNull String message) {
        if (!enabled) return;

        LogUtils2.error(logTag, message);
    }

    @Override
    public boolean available() {
        return true;
    }

}
