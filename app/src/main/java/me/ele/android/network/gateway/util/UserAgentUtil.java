package me.ele.android.network.gateway.util;

import android.content.Context;

import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.gateway.error.UserAgent;

/**
 * The app's user agent with a device description appended, for requests that send it as a
 * parameter.
 */
public final class UserAgentUtil {

    private UserAgentUtil() {
    }

    public static String getUserAgent(Context context, String deviceInfo) {
        return UserAgent.getUserAgent(context, NetworkGlobalConfig.getChannel()) + " (" + deviceInfo + ")";
    }

    public static String build(Context context, String deviceInfo) {
        return getUserAgent(context, deviceInfo);
    }
}
