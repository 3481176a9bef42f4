/*
 * Wraps one SwitchConfig2 switch under a fixed config name and key, defaulting to false, and hands
 * out one shared instance created on first use.
 */
package me.ele.epay.impl.config;

import me.ele.orangeconfig.SwitchConfig2;

public class SubmitSelectUsePostSwitch extends SwitchConfig2 {

    private static final String CONFIG_NAME = "epay_android_submit_select_use_post";
    private static final String SWITCH_KEY = "is_downgrade";
    private static final boolean DEFAULT_VALUE = false;

    public static SubmitSelectUsePostSwitch getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns isOn() unchanged, so an on switch reads as downgrade.
     */
    public boolean isDowngrade() {
        return isOn();
    }

    public SubmitSelectUsePostSwitch() {
        super(CONFIG_NAME, SWITCH_KEY, DEFAULT_VALUE);
    }

    /**
     * The holder class initializes only when getInstance first reads it, creating the instance
     * exactly once.
     */
    private static final class InstanceHolder {
        private static final SubmitSelectUsePostSwitch instance = new SubmitSelectUsePostSwitch();
    }

}
