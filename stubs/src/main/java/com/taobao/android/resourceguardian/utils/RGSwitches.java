/*
 * Stand-in for the resource guardian SDK's RGSwitches: the module's remote on/off switch, which
 * is on unless a setting turns it off.
 */
package com.taobao.android.resourceguardian.utils;

public class RGSwitches {
    private static volatile boolean moduleSwitchOn = true;

    public static boolean isModuleSwitchOn() {
        return moduleSwitchOn;
    }

    public static void setModuleSwitchOn(boolean on) {
        moduleSwitchOn = on;
    }
}
