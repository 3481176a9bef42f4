/*
 * Wraps the Jarvis experiment calls. The getters fetch an experiment value for a bucket and key
 * and fall back to a default; the equality checks log, fetch, then compare that value to a target
 * string. Two parallel paths exist: one passes a one-entry default map, the other passes the key
 * and default directly.
 */
package me.ele.base.utils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.ele.jvsabtest.JarvisTools;
import me.ele.jvsabtest.utils.JarvisLogger;

public class ExperimentHelper {
    public static String TAG = "JarvisHelper";

    public static boolean isExperimentValueEquals(@NonNull String bucketId, @NonNull String key, @NonNull String defaultValue, @NonNull String targetValue) {
        boolean result = false;
        JarvisLogger.logInfo(TAG, "isTargetValue");
        Object object = getExperimentValue(bucketId, key, defaultValue);
        // Objects.equals is type-sensitive, so a non-String value such as Integer 1 never matches
        // the target "1".
        if (Objects.equals(object, targetValue)) {
            result = true;
        }
        return result;
    }

    public static Object getExperimentValue(@NonNull String bucketId, @NonNull String key, @NonNull Object defaultValue) {
        Map<String, Object> defaultPropData = new HashMap<>();
        defaultPropData.put(key, defaultValue);
        Map<String, Object> stringObjectMap = JarvisTools.activatedExprimentByCode(bucketId, defaultPropData);

        if (stringObjectMap != null) {
            // If the returned map lacks the key, this gives null, not the default.
            return stringObjectMap.get(key);
        }
        return defaultValue;
    }

    public static boolean isExperimentValueEqualsNew(@NonNull String bucketId, @NonNull String key, @NonNull String defaultValue, @NonNull String targetValue){
        boolean result = false;
        JarvisLogger.logInfo(TAG, "isTargetValueNew");
        Object object = getExperimentValueNew(bucketId, key, defaultValue);

        if (Objects.equals(object, targetValue)) {
            result = true;
        }
        return result;
    }

    public static Object getExperimentValueNew(@NonNull String bucketId, @NonNull String key,
            @NonNull Object defaultValue) {

        return JarvisTools.activatedExprimentByCodeNew(bucketId, key, defaultValue);
    }

    public static boolean isExperimentEnabled(@NonNull String bucketId, @NonNull String key){
        JarvisLogger.logInfo(TAG, "isTargetValueNew simple");
        // Only the exact string "1" returns true; the default "0" never does.
        return isExperimentValueEqualsNew(bucketId, key, "0", "1");
    }
}
