/*
 * Wraps a SwitchConfig2 switch, registered under an isDowngrade type, in one shared instance that
 * callers get from buildKey(). isDowngrade() answers by forwarding to the switch's inherited
 * isOn().
 */
package me.ele.pay.ui.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orangeconfig.SwitchConfig2;

public class PennyPostRenderConfig extends SwitchConfig2 {
    private static transient IpChange $ipChange;
    private static final String configKey = "pay_android_penny_post_render";
    private static final String configType = "isDowngrade";
    /**
     * Passed to the SwitchConfig2 constructor as its third argument, alongside the key and the
     * isDowngrade type.
     */
    private static final boolean defaultValue2 = false;

    private static final class SingletonHolder {
        private final static PennyPostRenderConfig INSTANCE = new PennyPostRenderConfig();
    }

    /**
     * Returns the instance held by SingletonHolder, which the JVM creates on first access, so
     * every unpatched call yields the same object.
     */
    public static PennyPostRenderConfig buildKey() {

        IpChange $ipChange = PennyPostRenderConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82642")) {
            return (PennyPostRenderConfig) $ipChange.ipc$dispatch("82642", new Object[]{});
        }
        return SingletonHolder.INSTANCE;
    }

    public PennyPostRenderConfig() {
        super(configKey, configType, defaultValue2);
    }

    /**
     * Answers through the inherited switch state, not by comparing against defaultValue2.
     */
    public boolean isDowngrade() {

        IpChange $ipChange = PennyPostRenderConfig.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82653")) {
            return ((Boolean) $ipChange.ipc$dispatch("82653", new Object[]{this})).booleanValue();
        }
        // Each call goes through the inherited isOn() of SwitchConfig2. No value is cached in
        // this class.
        return isOn();
    }
}
