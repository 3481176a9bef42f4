/*
 * Reads values per call from the global header and parameter providers registered in
 * NetworkGlobalConfig, without caching. getHeaders and getParams fetch the whole map and turn a
 * missing or failing provider into an empty map; the typed getters look one key up in that map and
 * convert it. Every typed getter returns the caller's default when the key is absent or the lookup
 * or conversion throws, logging the exception under TAG.
 */
package me.ele.android.network.config;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.log.NetworkLog;

/**
 * This is a wrapper around {@link HeaderProvider} which provides simple interfaces for the
 * users to access the http headers per request.
 */

public class RemoteConfigManager {
    /**
     * When the hook accepts a method's id, that method's work is handed to ipc$dispatch instead.
     */
    private static transient IpChange $ipChange;
    private final static String TAG = "RemoteConfigManager";

    public static Map<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166779")) {
            return (Map) ipChange.ipc$dispatch("166779", new Object[0]);
        }
        Map<String, String> headers = null;
        try {
            // With no provider set, getHeaderProvider returns null and this call throws
            // NullPointerException, which the catch turns into a warning.
            headers = NetworkGlobalConfig.getHeaderProvider().getHeaders();
        } catch (Throwable th) {
            NetworkLog.warn(TAG, th.getMessage());
        }
        // A fresh empty HashMap is returned instead of null, so callers can query the result
        // without a null check; a non-null provider map is returned as is, not copied.
        return headers == null ? new HashMap<>() : headers;
    }

    public static String getString(String key, @NonNull String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166698")) {
            return (String) ipChange.ipc$dispatch("166698", new Object[]{key, defaultValue});
        }
        try {
            Map<String, String> headers = getHeaders();
            // A key present with a null value still replaces the default, so the result can be
            // null despite the @NonNull default.
            if (headers.containsKey(key)) {
                defaultValue = headers.get(key);
            }
        } catch (Throwable th) {
            NetworkLog.warn(TAG, th.getMessage());
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166715")) {
            return ((Boolean) ipChange.ipc$dispatch("166715", new Object[]{key, defaultValue})).booleanValue();
        }
        try {
            Map<String, String> headers = getHeaders();
            if (headers.containsKey(key)) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, so a present
                // key with "yes" or "1" yields false, not the default.
                defaultValue = Boolean.parseBoolean(headers.get(key));
            }
        } catch (Throwable th) {
            NetworkLog.warn(TAG, th.getMessage());
        }
        return defaultValue;
    }

    public static Long getLong(String key, Long defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166749")) {
            return (Long) ipChange.ipc$dispatch("166749", new Object[]{key, defaultValue});
        }
        try {
            Map<String, String> headers = getHeaders();
            if (headers.containsKey(key)) {
                // A value Long.parseLong rejects, such as "12a" or null, throws
                // NumberFormatException before the assignment, so the default survives; "12"
                // yields 12L.
                defaultValue = Long.parseLong(headers.get(key));
            }
        } catch (Throwable th) {
            NetworkLog.warn(TAG, th.getMessage());
        }
        return defaultValue;
    }

    public static Map<String, String> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166814")) {
            return (Map) ipChange.ipc$dispatch("166814", new Object[0]);
        }
        Map<String, String> params = null;
        try {
            // Same null-provider handling as getHeaders, using the parameter provider.
            params = NetworkGlobalConfig.getParamProvider().getParams();
        } catch (Throwable th) {
            NetworkLog.warn(TAG, th.getMessage());
        }
        return params == null ? new HashMap<>() : params;
    }

    public static String getParamString(String key, @NonNull String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166628")) {
            return (String) ipChange.ipc$dispatch("166628", new Object[]{key, defaultValue});
        }
        try {
            Map<String, String> params = getParams();
            // Parameter lookups follow the same rules as getString, getBoolean and getLong, only
            // against getParams; a present key with a null value replaces the default here too.
            if (params.containsKey(key)) {
                defaultValue = params.get(key);
            }
        } catch (Throwable th) {
            NetworkLog.warn(TAG, th.getMessage());
        }
        return defaultValue;
    }

    public static boolean getParamBoolean(String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166645")) {
            return ((Boolean) ipChange.ipc$dispatch("166645", new Object[]{key, defaultValue})).booleanValue();
        }
        try {
            Map<String, String> params = getParams();
            if (params.containsKey(key)) {
                // Any value other than "true", ignoring case, gives false rather than the default.
                defaultValue = Boolean.parseBoolean(params.get(key));
            }
        } catch (Throwable th) {
            NetworkLog.warn(TAG, th.getMessage());
        }
        return defaultValue;
    }

    public static Long getParamLong(String key, Long defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166675")) {
            return (Long) ipChange.ipc$dispatch("166675", new Object[]{key, defaultValue});
        }
        try {
            Map<String, String> params = getParams();
            if (params.containsKey(key)) {
                // Unparsable or null values leave the default, as in getLong.
                defaultValue = Long.parseLong(params.get(key));
            }
        } catch (Throwable th) {
            NetworkLog.warn(TAG, th.getMessage());
        }
        return defaultValue;
    }
}
