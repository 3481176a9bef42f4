/*
 * Exposes nine boolean payment-callback switches read from the flag configuration that
 * FlagConfigRequester supplies under the epay scope. On construction, the single instance asks
 * FlagConfigRequester for a BooleanReader and passes it the default map from defaultSwitches. Each
 * isXxxEnabled method then reads one key from that reader, with a literal fallback. The fallbacks
 * match both the default map and the default constants: every switch defaults to true except
 * pay_callback_poll_alipay, which defaults to false. The reader is created once and shared by all
 * getters, and callers reach it only through getInstance.
 */
package me.ele.epay.impl.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.epay.config.BooleanFlagFactory;
import me.ele.epay.xele.config.FlagConfigRequester;

public final class PayCallbackSwitches {

    /**
     * Hook checked at the top of every method. When AndroidInstantRuntime.support reports that it
     * handles a method id, the call goes to ipc$dispatch, and its result is returned in place of
     * the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Scope passed to FlagConfigRequester. The key strings below are looked up within it, so
     * renaming one changes which stored flag that getter reads.
     */
    @SuppressWarnings("unused")
    private static final String scopeName = "epay";
    @SuppressWarnings("unused")
    private static final String payCallbackKey = "pay_callback";
    @SuppressWarnings("unused")
    private static final String payCallbackAlipayKey = "pay_callback_alipay";
    @SuppressWarnings("unused")
    private static final String payCallbackWeixinKey = "pay_callback_weixin";
    @SuppressWarnings("unused")
    private static final String payCallbackPollKey = "pay_callback_poll";
    @SuppressWarnings("unused")
    private static final String payCallbackPollPreKey = "pay_callback_poll_pre";
    @SuppressWarnings("unused")
    private static final String payCallbackPollPostKey = "pay_callback_poll_post";
    @SuppressWarnings("unused")
    private static final String payCallbackPollAlipayKey = "pay_callback_poll_alipay";
    @SuppressWarnings("unused")
    private static final String payCallbackPollWeixinKey = "pay_callback_poll_weixin";
    @SuppressWarnings("unused")
    private static final String closeCashierAlertKey = "close_cashier_alert";

    /**
     * Keep these values in step with defaultSwitches and with the fallback literal in each getter.
     * Those places repeat the same values rather than reading these constants, so editing a
     * constant alone does not change what any getter returns.
     */
    @SuppressWarnings("unused")
    private static final boolean defaultPayCallback = true;
    @SuppressWarnings("unused")
    private static final boolean defaultPayCallbackAlipay = true;
    @SuppressWarnings("unused")
    private static final boolean defaultPayCallbackWeixin = true;
    @SuppressWarnings("unused")
    private static final boolean defaultPayCallbackPoll = true;
    @SuppressWarnings("unused")
    private static final boolean defaultPayCallbackPollPre = true;
    @SuppressWarnings("unused")
    private static final boolean defaultPayCallbackPollPost = true;
    /**
     * The only switch whose default is false.
     */
    @SuppressWarnings("unused")
    private static final boolean defaultPayCallbackPollAlipay = false;
    @SuppressWarnings("unused")
    private static final boolean defaultPayCallbackPollWeixin = true;
    @SuppressWarnings("unused")
    private static final boolean defaultCloseCashierAlert = true;

    static {
        ReportUtil.addClassCallTime(-1837403897);
    }

    /**
     * Private, so the only instance is the one InstanceHolder builds.
     */
    private PayCallbackSwitches() {
    }

    /**
     * Returns the instance built in InstanceHolder's static block. That block runs once, on the
     * first call, and that is also when switchStore is requested.
     */
    public static PayCallbackSwitches getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44531")) {
            return (PayCallbackSwitches) change.ipc$dispatch("44531", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Builds a new map on every call, using an anonymous HashMap subclass whose instance
     * initializer puts the nine defaults. It is called once per instance, when switchStore is
     * initialized.
     */
    private static Map<String, Boolean> defaultSwitches() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44523")) {
            return (Map) change.ipc$dispatch("44523", new Object[0]);
        }
        return new HashMap<String, Boolean>() {
            static {
                ReportUtil.addClassCallTime(-513585196);
            }

            {
                // Each key must be the same string a getter later reads; a key missing here leaves
                // that getter relying on its own fallback literal.
                put(payCallbackKey, true);
                put(payCallbackAlipayKey, true);
                put(payCallbackWeixinKey, true);
                put(payCallbackPollKey, true);
                put(payCallbackPollPreKey, true);
                put(payCallbackPollPostKey, true);
                // False here, matching the false fallback in isPayCallbackPollAlipayEnabled; every
                // other entry is true.
                put(payCallbackPollAlipayKey, false);
                put(payCallbackPollWeixinKey, true);
                put(closeCashierAlertKey, true);
            }
        };
    }

    public boolean isPayCallbackEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44534")) {
            return (Boolean) change.ipc$dispatch("44534", new Object[]{this});
        }
        // When the reader has no value for the key, the fallback literal is returned, here true.
        // The same pattern repeats in each getter below.
        return switchStore.getBooleanOrDefault(payCallbackKey, true);
    }

    public boolean isPayCallbackAlipayEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44542")) {
            return (Boolean) change.ipc$dispatch("44542", new Object[]{this});
        }
        return switchStore.getBooleanOrDefault(payCallbackAlipayKey, true);
    }

    public boolean isPayCallbackWeixinEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44596")) {
            return (Boolean) change.ipc$dispatch("44596", new Object[]{this});
        }
        return switchStore.getBooleanOrDefault(payCallbackWeixinKey, true);
    }

    public boolean isPayCallbackPollEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44552")) {
            return (Boolean) change.ipc$dispatch("44552", new Object[]{this});
        }
        return switchStore.getBooleanOrDefault(payCallbackPollKey, true);
    }

    public boolean isPayCallbackPollPreEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44572")) {
            return (Boolean) change.ipc$dispatch("44572", new Object[]{this});
        }
        return switchStore.getBooleanOrDefault(payCallbackPollPreKey, true);
    }

    public boolean isPayCallbackPollPostEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44562")) {
            return (Boolean) change.ipc$dispatch("44562", new Object[]{this});
        }
        return switchStore.getBooleanOrDefault(payCallbackPollPostKey, true);
    }

    public boolean isPayCallbackPollAlipayEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44555")) {
            return (Boolean) change.ipc$dispatch("44555", new Object[]{this});
        }
        // The fallback is false, unlike every other getter in this class.
        return switchStore.getBooleanOrDefault(payCallbackPollAlipayKey, false);
    }

    public boolean isPayCallbackPollWeixinEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44583")) {
            return (Boolean) change.ipc$dispatch("44583", new Object[]{this});
        }
        return switchStore.getBooleanOrDefault(payCallbackPollWeixinKey, true);
    }

    public boolean isCloseCashierAlertEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44519")) {
            return (Boolean) change.ipc$dispatch("44519", new Object[]{this});
        }
        return switchStore.getBooleanOrDefault(closeCashierAlertKey, true);
    }

    /**
     * Requested once per instance during construction, after defaultSwitches has built the default
     * map. The getters only read from this reader, so all switch lookups go through the same
     * object.
     */
    private final BooleanFlagFactory.BooleanReader switchStore = FlagConfigRequester.getInstance()
            .request(scopeName, defaultSwitches(), false);

    private static final class InstanceHolder {

        /**
         * Assigned in the static block below, which the JVM runs once, on first access from
         * getInstance, so every caller sees the same instance.
         */
        private final static PayCallbackSwitches instance;

        static {
            ReportUtil.addClassCallTime(-374253027);
            instance = new PayCallbackSwitches();
        }

    }

}
