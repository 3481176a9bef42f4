/*
 * Wraps the experiment library in static helpers. They look up a key's activated value under an
 * experiment code, compare that value with an expected string, register or remove update
 * callbacks, and list experiments by channel. The comparison methods build on the lookups:
 * isTargetValue uses the map-based lookup, while isTargetValueSimple, isConfigMatched and
 * isTargetValueNew use the newer direct one. Most methods first read the shared $ipChange field,
 * and when it supports their id they pass their arguments to it and return its result instead of
 * running their own body.
 */
package me.ele.base.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.ele.jvsabtest.JarvisTools;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.service.ExperimentCallback;
import me.ele.jvsabtest.utils.JarvisLogger;

public class AbTestHelper {
    /**
     * Starts null and is read by each guarded method, so while it stays null or rejects an id, the
     * normal body runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Public and non-final, so any caller can reassign the tag used by the log calls below.
     */
    public static String TAG = "JarvisHelper";

    /**
     * 判断实验code中key对应的值是否和value的值相同
     *
     * @param experimentCode jarvis活动code
     * @param configKey      当前experimentCode对应的key值
     * @param defaultValue   默认值，如果之前没有设置默认值，此值传入""
     * @param value          所需的值
     */
    public static boolean isTargetValue(
            @NonNull final String experimentCode,
            @NonNull final String configKey,
            @NonNull final String defaultValue,
            @NonNull final String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148810")) {
            return (boolean) ipChange.ipc$dispatch("148810", new Object[]{experimentCode, configKey, defaultValue, value});
        }
        JarvisLogger.logInfo(TAG, "isTargetValue");
        Object activateValue = getActivatedValue(experimentCode, configKey, defaultValue);
        // The comparison uses equals, so a non-String activated value such as an Integer 1 never
        // matches "1", and a null activated value matches nothing here because value is non-null.
        return Objects.equals(activateValue, value);
    }

    public static Object getActivatedValue(@NonNull final String experimentCode,
                                           @NonNull final String configKey,
                                           @NonNull final Object defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148791")) {
            return (Object) ipChange.ipc$dispatch("148791", new Object[]{experimentCode, configKey, defaultValue});
        }
        // The library gets a config holding only the requested key with its default, so that key
        // has a fallback inside the library too.
        Map<String, Object> defaultConfig = new HashMap<>();
        defaultConfig.put(configKey, defaultValue);
        Map<String, Object> map = JarvisTools.activatedExprimentByCode(experimentCode, defaultConfig);
        if (map != null) {
            // A returned map without this key yields null rather than defaultValue.
            return map.get(configKey);
        }
        // The caller's default is used only when the library returns no map at all.
        return defaultValue;
    }


    /**
     * 判断实验是否开启，开启时，value为1
     *
     * @param experimentCode jarvis活动code
     * @param configKey      当前experimentCode对应的key值
     */
    public static boolean isTargetValueSimple(
            @NonNull final String experimentCode,
            @NonNull final String configKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148815")) {
            return (boolean) ipChange.ipc$dispatch("148815", new Object[]{experimentCode, configKey});
        }
        JarvisLogger.logInfo(TAG, "isTargetValueNew simple");
        // With default "0" and target "1", the result is true only when the resolved value is
        // exactly the string "1"; an experiment that resolves to nothing falls back to "0" and
        // gives false.
        return isTargetValueNew(experimentCode, configKey, "0", "1");
    }

    /**
     * 通过新接口判断实验code中key对应的值是否和value的值相同
     */
    public static boolean isTargetValueNew(
            @NonNull final String experimentCode,
            @NonNull final String configKey,
            @NonNull final String defaultValue,
            @NonNull final String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148819")) {
            return (boolean) ipChange.ipc$dispatch("148819", new Object[]{experimentCode, configKey, defaultValue, value});
        }
        Object activateValue = getActivatedValueNew(experimentCode, configKey, defaultValue);
        return Objects.equals(activateValue, value);
    }

    /** The value of the experiment's key through the new interface, or the default. */
    public static Object getExperimentValueNew(String experimentCode, String configKey, Object defaultValue) {
        // Has no $ipChange check of its own, but the method it delegates to checks the dispatcher.
        return getActivatedValueNew(experimentCode, configKey, defaultValue);
    }

    public static boolean isConfigMatched(String experimentCode, String configKey, String defaultValue, String value) {
        // Same result as isTargetValueNew, reached without a separate dispatcher check at this
        // level.
        return isTargetValueNew(experimentCode, configKey, defaultValue, value);
    }

    public static Object getActivatedValueNew(@NonNull final String experimentCode,
                                              @NonNull final String configKey,
                                              @NonNull final Object defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148798")) {
            return (Object) ipChange.ipc$dispatch("148798", new Object[]{experimentCode, configKey, defaultValue});
        }
        // Unlike getActivatedValue, the key and default are passed straight through, and whatever
        // the library returns, null included, reaches the caller unchanged.
        return JarvisTools.activatedExprimentByCodeNew(experimentCode, configKey, defaultValue);
    }

    public static void addListener(@NonNull final String experimentCode, @NonNull
    ExperimentCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148775")) {
            ipChange.ipc$dispatch("148775", new Object[]{experimentCode, callback});
            return;
        }
        // Registration is keyed by experiment code, so one callback can be registered under
        // several codes.
        AbTestConfig.registerCallback(experimentCode, callback);
    }

    public static void removeListener(@NonNull final String experimentCode, @NonNull
    ExperimentCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148828")) {
            ipChange.ipc$dispatch("148828", new Object[]{experimentCode, callback});
            return;
        }
        AbTestConfig.unregisterCallback(experimentCode, callback);
    }

    public static Map<String, Map<String, Object>> getExperiments(String channelCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148786")) {
            return (Map) ipChange.ipc$dispatch("148786", new Object[]{channelCode});
        }
        // The result maps each experiment code to its key-value config, as the library returns it
        // for this channel prefix.
        return AbTestConfig.getPrefixedExperiments(channelCode);
    }

    /** Hands the experiment's current values (null when there are none) to the callback at once. */
    public static void getExperiment(@NonNull String experimentCode, @NonNull ExperimentCallback callback) {
        // The callback runs synchronously on the caller's thread, and no dispatcher check guards
        // this method.
        callback.onJarvisUpdated(experimentCode, AbTestConfig.getExperiment(experimentCode));
    }
}
