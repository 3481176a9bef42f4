/*
 * Reads the edge feed's thresholds and switches from the "android_wmchannel_ai_jarvis_enable"
 * experiment on every call, so changes take effect without restart. Defaults apply when no value
 * is set: 80 for the maximum, 5 for the minimum and 2 for the sort distance. A non-numeric value
 * makes Integer.parseInt throw NumberFormatException to the caller.
 */
package me.ele.foodchannel.emagex.edge;

import me.ele.base.utils.ExperimentHelper;

public class JarvisConfig {

    public static int getTriggerMaxValue() {
        return Integer.parseInt((String) ExperimentHelper.getExperimentValueNew("android_wmchannel_ai_jarvis_enable", "triggerMaxValue", "80"));
    }

    public static int getTriggerMinValue() {
        return Integer.parseInt((String) ExperimentHelper.getExperimentValueNew("android_wmchannel_ai_jarvis_enable", "triggerMinValue", "5"));
    }

    /**
     * The refresh range's upper bound is the trigger maximum itself.
     */
    public static int getRangeMax() {
        return getTriggerMaxValue();
    }

    public static int getSortMinDistance() {
        return Integer.parseInt((String) ExperimentHelper.getExperimentValueNew("android_wmchannel_ai_jarvis_enable", "sortMinDistance", "2"));
    }

    public static boolean isSortEnable() {
        return ExperimentHelper.isExperimentValueEqualsNew("android_wmchannel_ai_jarvis_enable", "sortEnable", "0", "1");
    }

    public static boolean isRefreshEnable() {
        return ExperimentHelper.isExperimentValueEqualsNew("android_wmchannel_ai_jarvis_enable", "refreshEnable", "0", "1");
    }
}
