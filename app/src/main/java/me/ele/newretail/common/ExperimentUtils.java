/*
 * Asks JarvisTools to activate an experiment by code with a single key and value, and reports true
 * only when the returned value for that key equals the string "1"; the wrappers differ only in the
 * value sent.
 */
package me.ele.newretail.common;

import android.util.ArrayMap;

import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public class ExperimentUtils {
    public static boolean isExperimentEnabled(String experimentCode, String key,
        String nullControlValue) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put(key, nullControlValue);
        Map<String, Object> result = JarvisTools.activatedExprimentByCode(experimentCode, params);
        // An exact "1" is on; a null or any other value is off.
        return "1".equals(result.get(key));
    }

    public static boolean isExperimentDefaultOff(String experimentCode, String key) {
        return isExperimentEnabled(experimentCode, key, "0");
    }

    public static boolean isExperimentDefaultOn(String experimentCode, String key) {
        return isExperimentEnabled(experimentCode, key, "1");
    }
}
