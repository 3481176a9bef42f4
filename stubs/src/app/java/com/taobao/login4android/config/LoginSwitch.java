// Stand-in for the sign-in SDK's switches (com.taobao.login4android.config.LoginSwitch).
package com.taobao.login4android.config;

import com.taobao.login4android.Login;
import com.taobao.orange.OrangeConfig;

/** Reads the sign-in SDK's switches from the remote-config namespace "login4android". */
public class LoginSwitch {

    /**
     * True when this user falls inside the percentage (out of 10000) that the switch {@code key} sets,
     * or {@code defaultPercent} when the switch is not set.
     */
    public static boolean isInABTestRegion(String key, int defaultPercent) {
        int percent = defaultPercent;
        try {
            String value = OrangeConfig.getInstance().getConfig("login4android", key, null);
            if (value != null) {
                percent = Integer.parseInt(value.trim());
            }
        } catch (Throwable e) {
            percent = defaultPercent;
        }
        String user = Login.getUserId();
        int bucket = user == null ? 0 : Math.abs(user.hashCode() % 10000);
        return bucket < percent;
    }

    /** The int value of switch {@code key} in "login4android", or {@code defaultValue} when unset or not a number. */
    public static int getSwitch(String key, int defaultValue) {
        try {
            String value = OrangeConfig.getInstance().getConfig("login4android", key, null);
            if (value != null) {
                return Integer.parseInt(value.trim());
            }
        } catch (Throwable e) {
            return defaultValue;
        }
        return defaultValue;
    }
}
