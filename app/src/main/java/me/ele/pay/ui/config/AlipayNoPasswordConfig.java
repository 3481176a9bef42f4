/*
 * Provides one shared CachedOrangeConfig for a text key, created lazily by the holder class and
 * returned by refresh(). If the key yields nothing, the fixed message in defaultText is what the
 * superclass receives as its fallback.
 */
package me.ele.pay.ui.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orangeconfig.CachedOrangeConfig;

public class AlipayNoPasswordConfig extends CachedOrangeConfig {
    private static transient IpChange $ipChange;
    private static final String configKey = "pay_android_alipay_nopass_text";
    private static final String configType = "text";
    /**
     * Third argument passed to the CachedOrangeConfig constructor, next to configKey and
     * configType.
     */
    private static final String defaultText = "免密支付可用于单次支付订单金额小于等于200元。";

    private static final class SingletonHolder {
        private final static AlipayNoPasswordConfig INSTANCE = new AlipayNoPasswordConfig();
    }

    public static AlipayNoPasswordConfig refresh() {

        IpChange $ipChange = AlipayNoPasswordConfig.$ipChange;
        // The call goes to $ipChange only when AndroidInstantRuntime supports this id; otherwise
        // the shared instance is returned.
        if (AndroidInstantRuntime.support($ipChange, "82626")) {
            return (AlipayNoPasswordConfig) $ipChange.ipc$dispatch("82626", new Object[]{});
        }
        return SingletonHolder.INSTANCE;
    }

    public AlipayNoPasswordConfig() {
        super(configKey, configType, defaultText);
    }
}
