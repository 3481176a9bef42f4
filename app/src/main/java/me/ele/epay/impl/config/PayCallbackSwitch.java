/*
 * Reads nine boolean payment-callback and cashier-alert flags from the "epay" config group through
 * FlagRouter. A single resolver is queried once, when the shared instance is created, with a map
 * that sets all nine keys to true by default. Each getter then parses its own key, passing the
 * same true default again, so a flag stays on unless the config turns it off.
 */
package me.ele.epay.impl.config;

import java.util.HashMap;
import java.util.Map;

import me.ele.epay.config.BooleanConfigs;
import me.ele.epay.xele.config.FlagRouter;

public final class PayCallbackSwitch {
    private static final String payCallbackKey = "pay_callback";
    private static final String payCallbackAlipayKey = "pay_callback_alipay";
    private static final String payCallbackWeixinKey = "pay_callback_weixin";
    private static final String payCallbackPollKey = "pay_callback_poll";
    private static final String payCallbackPollPreKey = "pay_callback_poll_pre";
    private static final String payCallbackPollPostKey = "pay_callback_poll_post";
    private static final String payCallbackPollAlipayKey = "pay_callback_poll_alipay";
    private static final String payCallbackPollWeixinKey = "pay_callback_poll_weixin";

    private static final String closeCashierAlertKey = "close_cashier_alert";

    /**
     * Every flag defaults to true, and each constant is used twice, once in defaultSwitches and
     * once in its getter; change both together or the two defaults disagree.
     */
    private static final boolean defaultOn1 = true;
    private static final boolean defaultOn2 = true;
    private static final boolean defaultOn3 = true;
    private static final boolean defaultOn4 = true;
    private static final boolean defaultOn5 = true;
    private static final boolean defaultOn6 = true;
    private static final boolean defaultOn7 = true;
    private static final boolean defaultOn8 = true;
    private static final boolean defaultOn9 = true;

    private static final String configGroup = "epay";

    /**
     * The resolver is obtained at field initialization, which happens inside SingletonHolder's
     * static initializer on the first getInstance call; later getter calls reuse this handle.
     */
    private final BooleanConfigs.BooleanResolver configHandle = FlagRouter.getInstance()
        .query(configGroup, defaultSwitches(), false);

    private PayCallbackSwitch() {
    }

    public static PayCallbackSwitch getInstance() {
        return SingletonHolder.instance;
    }

    private static Map<String, Boolean> defaultSwitches() {
        // Double-brace initialization builds an anonymous HashMap subclass; because this method is
        // static, the subclass keeps no reference to a PayCallbackSwitch instance.
        return new HashMap<String, Boolean>() {
            {
                put(payCallbackKey, defaultOn1);
                put(payCallbackAlipayKey, defaultOn2);
                put(payCallbackWeixinKey, defaultOn3);
                put(payCallbackPollKey, defaultOn4);
                put(payCallbackPollPreKey, defaultOn5);
                put(payCallbackPollPostKey, defaultOn6);
                put(payCallbackPollAlipayKey, defaultOn7);
                put(payCallbackPollWeixinKey, defaultOn8);
                put(closeCashierAlertKey, defaultOn9);
            }
        };
    }

    /**
     * For example, if the "epay" group has no pay_callback value, this falls back to defaultOn1
     * and returns true.
     */
    public boolean isPayCallbackEnabled() {
        return configHandle.parseOrDefault(payCallbackKey, defaultOn1);
    }

    public boolean isPayCallbackAlipayEnabled() {
        return configHandle.parseOrDefault(payCallbackAlipayKey, defaultOn2);
    }

    public boolean isPayCallbackWeixinEnabled() {
        return configHandle.parseOrDefault(payCallbackWeixinKey, defaultOn3);
    }

    public boolean isPayCallbackPollEnabled() {
        return configHandle.parseOrDefault(payCallbackPollKey, defaultOn4);
    }

    public boolean isPayCallbackPollPreEnabled() {
        return configHandle.parseOrDefault(payCallbackPollPreKey, defaultOn5);
    }

    public boolean isPayCallbackPollPostEnabled() {
        return configHandle.parseOrDefault(payCallbackPollPostKey, defaultOn6);
    }

    public boolean isPayCallbackPollAlipayEnabled() {
        return configHandle.parseOrDefault(payCallbackPollAlipayKey, defaultOn7);
    }

    public boolean isPayCallbackPollWeixinEnabled() {
        return configHandle.parseOrDefault(payCallbackPollWeixinKey, defaultOn8);
    }

    public boolean isCloseCashierAlertEnabled() {
        return configHandle.parseOrDefault(closeCashierAlertKey, defaultOn9);
    }

    private static final class SingletonHolder {
        private static final PayCallbackSwitch instance = new PayCallbackSwitch();
    }
}
