/*
 * Reads the "uppMode" switch on every call, with gateway as the default, and maps it to a mode;
 * the mode checks are exact string matches.
 */
package com.taobao.android.upp;

import android.text.TextUtils;

import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;

/**
 * 决定UPP以哪种方式运作
 *
 */
public class UPPMode {
    public static final String ORANGE = "orange";
    public static final String GATEWAY = "gateway";
    public static final String OFF = "off";

    public static boolean isUseGatewayConfig() {
        return GATEWAY.equals(getUPPMode());
    }

    public static boolean isUppEnabled() {
        // Any mode except off counts as enabled, but only after BehaviX reports its init has
        // ended.
        return !TextUtils.equals(OFF, getUPPMode()) && BehaviX.isInitEnd();
    }

    public static boolean isOrangePlanEnabled() {
        return TextUtils.equals(ORANGE, getUPPMode());
    }

    private static String getUPPMode() {
        return BehaviXSwitch.getSwitch("uppMode", GATEWAY);
    }
}
