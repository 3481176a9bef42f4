/*
 * Exposes the remote switch epay_android_submit_select_use_post, key is_downgrade, through one
 * shared instance; isSubmitSelectUsePost reports that key and is false when the key is unset.
 */
package me.ele.epay.impl.config;

import me.ele.orangeconfig.SwitchConfig2;

public class SubmitSelectPostSwitch extends SwitchConfig2 {
    private static final String submitSelectPostConfigName = "epay_android_submit_select_use_post";
    private static final String isDowngradeKey = "is_downgrade";

    private static final boolean defaultDowngrade = false;

    public static SubmitSelectPostSwitch getInstance() {
        return SingletonHolder.instance;
    }

    public SubmitSelectPostSwitch() {
        super(submitSelectPostConfigName, isDowngradeKey, defaultDowngrade);
    }

    /**
     * The result comes straight from isOn(), so true here means is_downgrade is on for this config
     * name.
     */
    public boolean isSubmitSelectUsePost() {
        return this.isOn();
    }

    private static final class SingletonHolder {
        private static final SubmitSelectPostSwitch instance = new SubmitSelectPostSwitch();
    }
}
