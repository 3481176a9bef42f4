package me.ele.eriver.kit_triver.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

/**
 * eriver config
 *
 */
public class EriverConfigUtil {

    private static final String TAG = "EriverConfigUtil";
    private static final String ANDROID_ERIVER_COMMON_GROUP = "androidEriverCommonGroup";

    /**
     * get value with default value
     * @param key config key
     * @param defaultValue default value.
     */
    public static String getValue(String key, String defaultValue) {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            String val = configProxy.getConfigsByGroupAndName(ANDROID_ERIVER_COMMON_GROUP, key, defaultValue);
            RVLogger.debug(TAG, "getValue, key: " + key + ", value: " + val + ", defVal: " + defaultValue);
            return val;
        }
        return defaultValue;
    }

    /**
     * support eRiver config center config
     * @param key config key
     */
    public static boolean enableDefaultTrue(String key) {
        String value = getValue(key, null);
        return !"no".equalsIgnoreCase(value);
    }

    /**
     * support eRiver config center config
     * @param key config key
     */
    public static boolean enableDefaultFalse(String key) {
        String value = getValue(key, null);
        if ("yes".equalsIgnoreCase(value)) {
            return true;
        }
        return false;
    }

}
