/*
 * Persists small key-value data in Android SharedPreferences. Every value is stored as text passed
 * through EncodeUtil.encode, read back through EncodeUtil.decode, and converted to the type of the
 * caller's default. Per-action usage counters for seven groups live in the "AUTH_UT_DATA" file,
 * each group kept as one JSON object mapping an action type to an integer: the set...Limit methods
 * add one through incrementCount, the get...LimitCount methods read through getCount, and
 * clearLimitCounters blanks all seven. The same file holds two get-config flags and the SDK config
 * text parsed into a ConfigRule, while "AUTH_APP_INFO" holds app info entries. All methods but
 * readSpValue, hasSpKey and saveSpValue are static synchronized on the class; every method first
 * lets an IpChange hook take the call, then reports failures to ExceptionReporter and returns a
 * fallback instead of throwing.
 */
package com.mobile.auth.gatewayauth.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.model.ConfigRule;
import com.nirvana.tools.core.EncodeUtil;
import com.nirvana.tools.jsoner.JSONUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthSpStore {
    /**
     * Hook checked at the start of each method: when AndroidInstantRuntime.support accepts it for
     * the method's id, the arguments go to ipc$dispatch, and its result, cast to the return type,
     * replaces the method body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(901783916);
    }

    /**
     * Returns the stored value for key converted to the runtime class of defaultValue (Integer,
     * Boolean, Long or String), or defaultValue when the key is absent. Example: text decoding to
     * "5" read with default 0 gives Integer 5; read with default "" it gives "5". Parse failures,
     * such as "abc" with default 0, and defaults of any other type, a null default included, throw
     * an Exception that the empty catch swallows, so defaultValue comes back; only a Throwable
     * that is not an Exception yields null.
     */
    public static <T> T readSpValue(Context context, String fileName, String key, T defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188418")) {
            return (T) ipChange.ipc$dispatch("188418", new Object[]{context, fileName, key, defaultValue});
        }
        try {
            if (hasSpKey(context, fileName, key)) {
                // saveSpValue writes every type as encoded text, so the raw string is decoded
                // before it is converted.
                String value = context.getSharedPreferences(fileName, 0).getString(key, "");
                String result = EncodeUtil.decode(value);
                if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(Integer.parseInt(result));
                }
                if (defaultValue instanceof Boolean) {
                    return (T) Boolean.valueOf(Boolean.parseBoolean(result));
                }
                if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(Long.parseLong(result));
                }
                if (defaultValue instanceof String) {
                    return (T) String.valueOf(result);
                }
                throw new Exception("unsupported type");
            }
        } catch (Exception e) {
        } catch (Throwable e2) {
            try {
                ExceptionReporter.report(e2);
                return null;
            } catch (Throwable e3) {
                ExceptionReporter.report(e3);
                return null;
            }
        }
        return defaultValue;
    }

    /**
     * Adds one to the counter for key inside the group whose JSON is stored under the preference
     * key fileName in "AUTH_UT_DATA"; fileName names an entry here, not a file. Holding the class
     * lock keeps two synchronized bumps in this process from interleaving between the read and the
     * save; the set... wrappers already hold that lock, and Java locks are reentrant.
     */
    public static synchronized void incrementCount(Context context, String fileName, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188475")) {
            ipChange.ipc$dispatch("188475", new Object[]{context, fileName, key});
            return;
        }
        try {
            String value = readSpValue(context, "AUTH_UT_DATA", fileName, "");
            Map<String, Integer> existingDataMap = null;
            // Empty text, which is the read default when nothing is stored, leaves the map null,
            // and the check below then treats the key as uncounted.
            if (!TextUtils.isEmpty(value)) {
                existingDataMap = JSONUtils.json2MapForStringInteger(value);
            }
            Integer i = 1;
            // A key not yet counted starts a fresh map, dropping the entries stored before.
            if (existingDataMap == null || existingDataMap.isEmpty() || !existingDataMap.containsKey(key)) {
                existingDataMap = new HashMap<>();
            } else {
                // Example: with {"a":2} stored, key "a" gives 3 and saves {"a":3}; key "b" instead
                // saves {"b":1}.
                i = Integer.valueOf(existingDataMap.get(key).intValue() + 1);
            }
            existingDataMap.put(key, i);
            // The whole map is rewritten as one JSONObject string, which saveSpValue encodes and
            // commits.
            saveSpValue(context, "AUTH_UT_DATA", fileName, new JSONObject(existingDataMap).toString());
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Reads the count for key in the group stored under flag. Returns 0 when nothing is stored,
     * the text is empty, the map is empty or the key is missing. Returns -1 when reading or
     * parsing throws, so a failure is told apart from a zero count.
     */
    public static synchronized int getCount(Context context, String flag, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188497")) {
            return ((Integer) ipChange.ipc$dispatch("188497", new Object[]{context, flag, key})).intValue();
        }
        try {
            String value = readSpValue(context, "AUTH_UT_DATA", flag, "");
            Map<String, Integer> existingDataMap = null;
            if (!TextUtils.isEmpty(value)) {
                existingDataMap = JSONUtils.json2MapForStringInteger(value);
            }
            if (existingDataMap == null || existingDataMap.isEmpty() || !existingDataMap.containsKey(key)) {
                return 0;
            }
            return existingDataMap.get(key).intValue();
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return -1;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return -1;
            }
        }
    }

    /**
     * Counter read for the "AUTH_LIMIT_SLS_KEY" group, paired with setSlsLimitCount. The other
     * get...LimitCount methods below follow the same shape for their own group, returning 0 for an
     * uncounted action and -1 on failure.
     */
    public static synchronized int getSlsLimitCount(Context context, String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188484")) {
            return ((Integer) ipChange.ipc$dispatch("188484", new Object[]{context, actionType})).intValue();
        }
        try {
            return getCount(context, "AUTH_LIMIT_SLS_KEY", actionType);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return -1;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return -1;
            }
        }
    }

    /**
     * Reads the vendor list group counter that setVendorListLimit increments.
     */
    public static synchronized int getVendorListLimitCount(Context context, String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188506")) {
            return ((Integer) ipChange.ipc$dispatch("188506", new Object[]{context, actionType})).intValue();
        }
        try {
            return getCount(context, "AUTH_LIMIT_VENDOR_LIST_KEY", actionType);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return -1;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return -1;
            }
        }
    }

    /**
     * Reads the login token group counter that setLoginTokenLimit increments.
     */
    public static synchronized int getLoginTokenLimitCount(Context context, String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188519")) {
            return ((Integer) ipChange.ipc$dispatch("188519", new Object[]{context, actionType})).intValue();
        }
        try {
            return getCount(context, "AUTH_LIMIT_LOGIN_TOKEN_KEY", actionType);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return -1;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return -1;
            }
        }
    }

    /**
     * Reads the auth token group counter that setAuthTokenLimit increments.
     */
    public static synchronized int getAuthTokenLimitCount(Context context, String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188513")) {
            return ((Integer) ipChange.ipc$dispatch("188513", new Object[]{context, actionType})).intValue();
        }
        try {
            return getCount(context, "AUTH_LIMIT_AUTH_TOKEN_KEY", actionType);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return -1;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return -1;
            }
        }
    }

    /**
     * Reads the get-config group counter that setGetConfigLimit increments.
     */
    public static synchronized int getGetConfigLimitCount(Context context, String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188510")) {
            return ((Integer) ipChange.ipc$dispatch("188510", new Object[]{context, actionType})).intValue();
        }
        try {
            return getCount(context, "AUTH_LIMIT_GET_CONFIG_KEY", actionType);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return -1;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return -1;
            }
        }
    }

    /**
     * Reads the login phone group counter that setLoginPhoneLimit increments.
     */
    public static synchronized int getLoginPhoneLimitCount(Context context, String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188522")) {
            return ((Integer) ipChange.ipc$dispatch("188522", new Object[]{context, actionType})).intValue();
        }
        try {
            return getCount(context, "AUTH_LIMIT_LOGIN_PHONE_KEY", actionType);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return -1;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return -1;
            }
        }
    }

    /**
     * Reads the login page group counter that setLoginPageLimit increments.
     */
    public static synchronized int getLoginPageLimitCount(Context context, String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188525")) {
            return ((Integer) ipChange.ipc$dispatch("188525", new Object[]{context, actionType})).intValue();
        }
        try {
            return getCount(context, "AUTH_LIMIT_LOGIN_PAGE_KEY", actionType);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return -1;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return -1;
            }
        }
    }

    /**
     * Despite the set prefix, this adds one to data's counter in the SLS group and does not store
     * data itself. Example: three calls with "x" on a group that has no "x" yet make
     * getSlsLimitCount(context, "x") return 3. The set... methods below follow the same pattern,
     * each for its own group.
     */
    public static synchronized void setSlsLimitCount(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188502")) {
            ipChange.ipc$dispatch("188502", new Object[]{context, data});
            return;
        }
        try {
            incrementCount(context, "AUTH_LIMIT_SLS_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Increments data's counter in the vendor list group.
     */
    public static synchronized void setVendorListLimit(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188504")) {
            ipChange.ipc$dispatch("188504", new Object[]{context, data});
            return;
        }
        try {
            incrementCount(context, "AUTH_LIMIT_VENDOR_LIST_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Increments data's counter in the login token group.
     */
    public static synchronized void setLoginTokenLimit(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188517")) {
            ipChange.ipc$dispatch("188517", new Object[]{context, data});
            return;
        }
        try {
            incrementCount(context, "AUTH_LIMIT_LOGIN_TOKEN_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Increments data's counter in the auth token group.
     */
    public static synchronized void setAuthTokenLimit(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188515")) {
            ipChange.ipc$dispatch("188515", new Object[]{context, data});
            return;
        }
        try {
            incrementCount(context, "AUTH_LIMIT_AUTH_TOKEN_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Increments data's counter in the get-config group.
     */
    public static synchronized void setGetConfigLimit(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188509")) {
            ipChange.ipc$dispatch("188509", new Object[]{context, data});
            return;
        }
        try {
            incrementCount(context, "AUTH_LIMIT_GET_CONFIG_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Increments data's counter in the login phone group.
     */
    public static synchronized void setLoginPhoneLimit(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188523")) {
            ipChange.ipc$dispatch("188523", new Object[]{context, data});
            return;
        }
        try {
            incrementCount(context, "AUTH_LIMIT_LOGIN_PHONE_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Increments data's counter in the login page group.
     */
    public static synchronized void setLoginPageLimit(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188524")) {
            ipChange.ipc$dispatch("188524", new Object[]{context, data});
            return;
        }
        try {
            incrementCount(context, "AUTH_LIMIT_LOGIN_PAGE_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Overwrites each of the seven counter groups with empty text instead of removing their keys.
     * The two flag keys and the SDK config in the same file are left as they are.
     */
    public static synchronized void clearLimitCounters(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188488")) {
            ipChange.ipc$dispatch("188488", new Object[]{context});
            return;
        }
        try {
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_LIMIT_SLS_KEY", "");
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_LIMIT_VENDOR_LIST_KEY", "");
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_LIMIT_GET_CONFIG_KEY", "");
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_LIMIT_AUTH_TOKEN_KEY", "");
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_LIMIT_LOGIN_TOKEN_KEY", "");
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_LIMIT_LOGIN_PHONE_KEY", "");
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_LIMIT_LOGIN_PAGE_KEY", "");
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Stores data as text under the limit flag key. A null data makes toString throw inside
     * saveSpValue, where it is printed and nothing is written.
     */
    public static synchronized void setLimitGetConfigFlag(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188456")) {
            ipChange.ipc$dispatch("188456", new Object[]{context, data});
            return;
        }
        try {
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_FLAG_LIMIT_GET_CONFIG_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Returns the stored flag text, "" when it was never set, or null if reading throws.
     */
    public static synchronized String getLimitGetConfigFlag(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188459")) {
            return (String) ipChange.ipc$dispatch("188459", new Object[]{context});
        }
        try {
            return (String) readSpValue(context, "AUTH_UT_DATA", "AUTH_FLAG_LIMIT_GET_CONFIG_KEY", "");
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return null;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return null;
            }
        }
    }

    /**
     * The boolean is stored as the text "true" or "false"; getCloseGetConfigFlag parses it back
     * because its default is a Boolean.
     */
    public static synchronized void setCloseGetConfigFlag(Context context, boolean data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188461")) {
            ipChange.ipc$dispatch("188461", new Object[]{context, Boolean.valueOf(data)});
            return;
        }
        try {
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_FLAG_CLOSE_GET_CONFIG_KEY", Boolean.valueOf(data));
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Returns false when the flag was never set, when the stored text is not "true" in any letter
     * case (Boolean.parseBoolean), or on any failure, including unboxing a null result from
     * readSpValue.
     */
    public static synchronized boolean getCloseGetConfigFlag(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188470")) {
            return ((Boolean) ipChange.ipc$dispatch("188470", new Object[]{context})).booleanValue();
        }
        try {
            return ((Boolean) readSpValue(context, "AUTH_UT_DATA", "AUTH_FLAG_CLOSE_GET_CONFIG_KEY", false)).booleanValue();
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return false;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return false;
            }
        }
    }

    /**
     * Stores data's toString text in the separate "AUTH_APP_INFO" file, apart from the counters
     * and flags. A value saved here comes back as its own type only when readAppInfo gets a
     * default of that type; for example, a Long is returned as Long only with a Long default.
     */
    public static synchronized <T> void saveAppInfo(Context context, String key, T data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188464")) {
            ipChange.ipc$dispatch("188464", new Object[]{context, key, data});
            return;
        }
        try {
            saveSpValue(context, "AUTH_APP_INFO", key, data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Returns defaultValue when the key is absent or its text does not parse as the default's
     * type, and null when a failure escapes readSpValue.
     */
    public static synchronized <T> T readAppInfo(Context context, String key, T defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188481")) {
            return (T) ipChange.ipc$dispatch("188481", new Object[]{context, key, defaultValue});
        }
        try {
            return readSpValue(context, "AUTH_APP_INFO", key, defaultValue);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return null;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return null;
            }
        }
    }

    /**
     * Removes the entry entirely, so hasSpKey then reports it absent and readAppInfo returns the
     * caller's default.
     */
    public static synchronized void clearAppInfo(Context context, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188521")) {
            ipChange.ipc$dispatch("188521", new Object[]{context, key});
            return;
        }
        try {
            removeSpKey(context, "AUTH_APP_INFO", key);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Stores the config text unparsed; getConfigRule parses it again on every read.
     */
    public static synchronized void saveSdkConfig(Context context, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188473")) {
            ipChange.ipc$dispatch("188473", new Object[]{context, data});
            return;
        }
        try {
            saveSpValue(context, "AUTH_UT_DATA", "AUTH_SDK_CONFIG_KEY", data);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Returns null when no config is stored, when the text is empty, or when ConfigRule.fromJson
     * throws an Exception. That parse failure is swallowed without a report; other failures are
     * reported.
     */
    public static synchronized ConfigRule getConfigRule(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188493")) {
            return (ConfigRule) ipChange.ipc$dispatch("188493", new Object[]{context});
        }
        ConfigRule result = null;
        try {
            String config = readSpValue(context, "AUTH_UT_DATA", "AUTH_SDK_CONFIG_KEY", "");
            if (!TextUtils.isEmpty(config)) {
                try {
                    result = ConfigRule.fromJson(config);
                } catch (Exception e) {
                }
            }
            return result;
        } catch (Throwable th) {
            Throwable th2 = th;
            try {
                ExceptionReporter.report(th2);
                return null;
            } catch (Throwable th3) {
                ExceptionReporter.report(th3);
                return null;
            }
        }
    }

    /**
     * Opens the file in mode 0 (MODE_PRIVATE) and checks for key, which lets readSpValue tell an
     * absent key from a stored one. Returns false if the lookup throws.
     */
    public static boolean hasSpKey(Context context, String fileName, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188430")) {
            return ((Boolean) ipChange.ipc$dispatch("188430", new Object[]{context, fileName, key})).booleanValue();
        }
        try {
            return context.getSharedPreferences(fileName, 0).contains(key);
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
                return false;
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
                return false;
            }
        }
    }

    /**
     * Writes value.toString through EncodeUtil.encode as a string, whatever T is, using commit(),
     * which writes synchronously; its success result is ignored. A null value makes toString
     * throw, and the inner catch prints the trace and stores nothing. This method is not
     * synchronized, so only callers holding the class lock are serialized.
     */
    public static <T> void saveSpValue(Context context, String fileName, String key, T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188467")) {
            ipChange.ipc$dispatch("188467", new Object[]{context, fileName, key, value});
            return;
        }
        try {
            try {
                context.getSharedPreferences(fileName, 0).edit().putString(key, EncodeUtil.encode(value.toString())).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }

    /**
     * Removes the key with a synchronous commit. Exceptions are swallowed without a report, while
     * other Throwables are reported.
     */
    public static synchronized void removeSpKey(Context context, String fileName, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "188490")) {
            ipChange.ipc$dispatch("188490", new Object[]{context, fileName, key});
            return;
        }
        try {
            context.getSharedPreferences(fileName, 0).edit().remove(key).commit();
        } catch (Exception e) {
        } catch (Throwable th) {
            try {
                ExceptionReporter.report(th);
            } catch (Throwable th2) {
                ExceptionReporter.report(th2);
            }
        }
    }
}
