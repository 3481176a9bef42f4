/*
 * Exposes the remote switch epay_android_hidden_success_toast, key is_hidden, through one shared
 * instance; when the key has no value the switch reads as false, so the success toast is not
 * hidden.
 */
package me.ele.epay.impl.config;

import me.ele.orangeconfig.SwitchConfig2;

public class HiddenSuccessToastSwitch extends SwitchConfig2 {
    private static final String hiddenSuccessToastConfigName = "epay_android_hidden_success_toast";
    private static final String isHiddenKey = "is_hidden";

    private static final boolean defaultHidden = false;

    public static HiddenSuccessToastSwitch getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The constructor is public, so instances other than the shared one can be created; each one
     * reads the same config name and key.
     */
    public HiddenSuccessToastSwitch() {
        super(hiddenSuccessToastConfigName, isHiddenKey, defaultHidden);
    }

    /**
     * Returns isOn() for is_hidden.
     */
    public boolean isHiddenSuccessToastEnabled() {
        return this.isOn();
    }

    private static final class SingletonHolder {
        private static final HiddenSuccessToastSwitch instance = new HiddenSuccessToastSwitch();
    }
}
