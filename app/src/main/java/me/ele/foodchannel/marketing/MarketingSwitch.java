/*
 * Exposes one on/off flag for marketing, read from an experiment lookup each call without caching.
 */
package me.ele.foodchannel.marketing;

import me.ele.base.utils.ExperimentHelper;

public class MarketingSwitch {

    public static boolean isEnabled() {
        boolean enabled = ExperimentHelper.isExperimentValueEquals("android_wm_channel", "marketing", "0", "1");
        return enabled;
    }

}
