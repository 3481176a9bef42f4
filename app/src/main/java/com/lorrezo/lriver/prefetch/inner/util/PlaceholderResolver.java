/*
 * Resolves a placeholder string against a Bundle of start parameters. Empty input, a null bundle
 * or a plain value comes back unchanged, and a JSON object string has each of its values resolved
 * recursively. The trimmed result then goes to the registered ExtraInjectProxy with no AppModel or
 * AppNode, and with no proxy or a null answer the result is "".
 */
package com.lorrezo.lriver.prefetch.inner.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.ExtraInjectProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * a string resolver, resolve placeholders in the inject data.
 *
 */
public class PlaceholderResolver {
    private static transient IpChange $ipChange;
    public static final String JSON_OBJECT_PLACEHOLDER_PREFIX = "{";
    public static final String JSON_OBJECT_PLACEHOLDER_SUFFIX = "}";

    public static String resolve(String raw, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250373")) {
            return (String) ipChange.ipc$dispatch("250373", new Object[]{raw, bundle});
        } else if (TextUtils.isEmpty(raw) || bundle == null) {
            return raw;
        } else {
            if (isNormalValue(raw)) {
                return raw;
            }
            String raw2 = raw.trim();
            if (isJsonObjectStr(raw2)) {
                raw2 = resolveJsonObject(raw2, bundle);
            }
            ExtraInjectProxy proxy = (ExtraInjectProxy) RVProxy.get(ExtraInjectProxy.class, true);
            if (proxy != null) {
                Object res = proxy.getInjectExtras(raw2, bundle, null, null);
                if (res != null) {
                    // Non-string results, such as an env value, are converted with String.valueOf.
                    return String.valueOf(res);
                }
            }
            return "";
        }
    }

    private static String resolveJsonObject(String raw, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250383")) {
            return (String) ipChange.ipc$dispatch("250383", new Object[]{raw, bundle});
        }
        try {
            JSONObject rawJson = new JSONObject(raw);
            JSONObject resolvedJson = new JSONObject(raw);
            Iterator<String> keys = rawJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                resolvedJson.put(key, resolve(rawJson.getString(key), bundle));
            }
            return resolvedJson.toString();
        } catch (Exception e) {
            RVLogger.e("AriverTriver:PreloadConfig", "getPreloadConfig parse error", e);
            return raw;
        }
    }

    public static boolean isJsonObjectStr(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250362")) {
            return ((Boolean) ipChange.ipc$dispatch("250362", new Object[]{str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            String newStr = str.trim();
            // Only the first and last characters are checked after trimming, so "{x}" counts even
            // though it is not valid JSON, and resolveJsonObject then falls back to the raw text.
            return newStr.startsWith("{") && newStr.endsWith("}");
        }
    }

    public static boolean isNormalValue(String value) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "250366")) {
            return ((Boolean) ipChange.ipc$dispatch("250366", new Object[]{value})).booleanValue();
        } else if (TextUtils.isEmpty(value)) {
            return true;
        } else {
            // The "@" test runs on the untrimmed value, so " @env.x" counts as normal; "abc" is
            // normal, while "@env.x" and "{...}" are not.
            if (!value.startsWith("@") && !isJsonObjectStr(value)) {
                z = true;
            }
            return z;
        }
    }
}
