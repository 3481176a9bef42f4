/*
 * Exposes nine boolean payment-callback and cashier-alert flags read from the "epay" config group.
 * The singleton's constructor asks ConfigFetcher once for a FlagLookup and passes a default map so
 * every known key has a value. Each getter then queries that lookup with its key and the same
 * default as a second fallback. All defaults are true, so a flag reads false only when the fetched
 * configuration supplies false.
 */
package me.ele.epay.impl.config;

import java.util.HashMap;
import java.util.Map;

import me.ele.epay.boolflag.FlagLookup;
import me.ele.epay.xele.config.ConfigFetcher;

public final class EpayConfig {

    private static final String CONFIG_GROUP = "epay";
    private static final String PAY_CALLBACK = "pay_callback";
    private static final String PAY_CALLBACK_ALIPAY = "pay_callback_alipay";
    private static final String PAY_CALLBACK_WEIXIN = "pay_callback_weixin";
    private static final String PAY_CALLBACK_POLL = "pay_callback_poll";
    private static final String PAY_CALLBACK_POLL_PRE = "pay_callback_poll_pre";
    private static final String PAY_CALLBACK_POLL_POST = "pay_callback_poll_post";
    private static final String PAY_CALLBACK_POLL_ALIPAY = "pay_callback_poll_alipay";
    private static final String PAY_CALLBACK_POLL_WEIXIN = "pay_callback_poll_weixin";
    private static final String CLOSE_CASHIER_ALERT = "close_cashier_alert";
    /**
     * Each default is used twice: in the map given to ConfigFetcher and as the fallback in the
     * matching getter. Changing one without the other lets the two paths disagree.
     */
    private static final boolean DEFAULT_PAY_CALLBACK = true;
    private static final boolean DEFAULT_PAY_CALLBACK_ALIPAY = true;
    private static final boolean DEFAULT_PAY_CALLBACK_WEIXIN = true;
    private static final boolean DEFAULT_PAY_CALLBACK_POLL = true;
    private static final boolean DEFAULT_PAY_CALLBACK_POLL_PRE = true;
    private static final boolean DEFAULT_PAY_CALLBACK_POLL_POST = true;
    private static final boolean DEFAULT_PAY_CALLBACK_POLL_ALIPAY = true;
    private static final boolean DEFAULT_PAY_CALLBACK_POLL_WEIXIN = true;
    private static final boolean DEFAULT_CLOSE_CASHIER_ALERT = true;

    /**
     * Obtained once when the singleton is built and never reassigned.
     */
    private final FlagLookup flags;

    public static EpayConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds a new anonymous HashMap subclass on each call, filled by an instance initializer
     * block. It maps each of the nine flag names to its default.
     */
    private static Map<String, Boolean> defaultFlags() {
        return new HashMap<String, Boolean>() {
            {
                put(PAY_CALLBACK, DEFAULT_PAY_CALLBACK);
                put(PAY_CALLBACK_ALIPAY, DEFAULT_PAY_CALLBACK_ALIPAY);
                put(PAY_CALLBACK_WEIXIN, DEFAULT_PAY_CALLBACK_WEIXIN);
                put(PAY_CALLBACK_POLL, DEFAULT_PAY_CALLBACK_POLL);
                put(PAY_CALLBACK_POLL_PRE, DEFAULT_PAY_CALLBACK_POLL_PRE);
                put(PAY_CALLBACK_POLL_POST, DEFAULT_PAY_CALLBACK_POLL_POST);
                put(PAY_CALLBACK_POLL_ALIPAY, DEFAULT_PAY_CALLBACK_POLL_ALIPAY);
                put(PAY_CALLBACK_POLL_WEIXIN, DEFAULT_PAY_CALLBACK_POLL_WEIXIN);
                put(CLOSE_CASHIER_ALERT, DEFAULT_CLOSE_CASHIER_ALERT);
            }
        };
    }

    /**
     * Example: with no pay_callback value available from the lookup, lookupOrDefault falls back to
     * DEFAULT_PAY_CALLBACK and this returns true.
     */
    public boolean isPayCallback() {
        return flags.lookupOrDefault(PAY_CALLBACK, DEFAULT_PAY_CALLBACK);
    }

    public boolean isPayCallbackAlipay() {
        return flags.lookupOrDefault(PAY_CALLBACK_ALIPAY, DEFAULT_PAY_CALLBACK_ALIPAY);
    }

    public boolean isPayCallbackWeixin() {
        return flags.lookupOrDefault(PAY_CALLBACK_WEIXIN, DEFAULT_PAY_CALLBACK_WEIXIN);
    }

    public boolean isPayCallbackPoll() {
        return flags.lookupOrDefault(PAY_CALLBACK_POLL, DEFAULT_PAY_CALLBACK_POLL);
    }

    public boolean isPayCallbackPollPre() {
        return flags.lookupOrDefault(PAY_CALLBACK_POLL_PRE, DEFAULT_PAY_CALLBACK_POLL_PRE);
    }

    public boolean isPayCallbackPollPost() {
        return flags.lookupOrDefault(PAY_CALLBACK_POLL_POST, DEFAULT_PAY_CALLBACK_POLL_POST);
    }

    public boolean isPayCallbackPollAlipay() {
        return flags.lookupOrDefault(PAY_CALLBACK_POLL_ALIPAY, DEFAULT_PAY_CALLBACK_POLL_ALIPAY);
    }

    public boolean isPayCallbackPollWeixin() {
        return flags.lookupOrDefault(PAY_CALLBACK_POLL_WEIXIN, DEFAULT_PAY_CALLBACK_POLL_WEIXIN);
    }

    public boolean isCloseCashierAlert() {
        return flags.lookupOrDefault(CLOSE_CASHIER_ALERT, DEFAULT_CLOSE_CASHIER_ALERT);
    }

    /**
     * The fetch runs while InstanceHolder is being initialized, that is on the first getInstance
     * call. The default map is built just for this call.
     */
    private EpayConfig() {
        this.flags = ConfigFetcher.getInstance().fetchFlags("epay", defaultFlags(), false);
    }

    /**
     * Lazy holder: the JVM runs this class's static initializer once, on first access.
     */
    private static final class InstanceHolder {
        private static final EpayConfig instance = new EpayConfig();
    }

}
