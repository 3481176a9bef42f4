/*
 * Eagerly created singleton that starts the flash-sale tracking stack. init brings up the user
 * behavior tracker, then gives the CEP event processor a default params provider, initializes it
 * and schedules its refresh; stop does nothing beyond the dispatch check.
 */
package me.ele.taobao.flash.sale.ability.lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.taobao.flash.sale.ability.behavior.UserBehaviorTracker;
import me.ele.taobao.flash.sale.ability.cep.CepEventProcessor;
import me.ele.taobao.flash.sale.ability.cep.DefaultParamsProvider;

/**
 * Instance-level lifecycle initialization ability.
 */
public class LifecycleAbility {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Built once in the static initializer, so getInstance never returns null and never creates a
     * second object.
     */
    private static final LifecycleAbility instance;

    static {
        instance = new LifecycleAbility();
    }

    private LifecycleAbility() {
    }

    public static LifecycleAbility getInstance() {
        IpChange ipChange = $ipChange;
        // When a replacement implementation is registered for this id, the call is forwarded to it
        // and the local body is skipped; every method here starts with this check.
        if (AndroidInstantRuntime.support(ipChange, "141331")) {
            return (LifecycleAbility) ipChange.ipc$dispatch("141331", new Object[0]);
        }
        return instance;
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141326")) {
            ipChange.ipc$dispatch("141326", new Object[]{this});
            return;
        }
        UserBehaviorTracker.inst.init();
        CepEventProcessor.getInstance().setParamsProvider(new DefaultParamsProvider());
        CepEventProcessor.getInstance().init();
        CepEventProcessor.getInstance().scheduleRefresh();
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141333")) {
            ipChange.ipc$dispatch("141333", new Object[]{this});
        }
    }
}
