// Stand-in for the crash reporter SDK (com.alibaba.motu.crashreporter): its report server is not had here, so reports go to the device log.
package com.alibaba.motu.crashreporter;

import java.lang.reflect.Method;

/** Helpers of the reporter. */
public class Utils {

    /** Reads Android system properties. */
    public static class SystemPropertiesUtils {
        /** The property's value, "" when unset or unreadable. */
        public static String get(String key) {
            try {
                Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
                Object value = get.invoke(null, key, "");
                return value == null ? "" : value.toString();
            } catch (Exception e) {
                LogUtil.e("invoke system properties get", e);
                return "";
            }
        }
    }
}
