/*
 * Dagger factory for the is_old flag: each get or provide call fetches the Activity from its
 * provider, passes it to OrderDetailModule.provideIsOld and boxes the boolean result. Instances
 * come from create. Both create and provide are redirected through $ipChange when it handles their
 * keys.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailModule_IsOldFactory implements Factory {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    /**
     * True when assertions are disabled; the constructor then stores null arguments without
     * checking them.
     */
    private static final boolean $assertionsOff;
    private final OrderDetailModule module;

    @Override
    public Object get() {
        return provide();
    }

    static {
        ReportUtil.addClassCallTime(-1808070753);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderDetailModule_IsOldFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModule_IsOldFactory(OrderDetailModule orderDetailModule, Provider<Activity> provider) {
        // With assertions enabled, a null module or a null provider throws AssertionError; the
        // module is checked first.
        if ($assertionsOff || orderDetailModule != null) {
            this.module = orderDetailModule;
            if ($assertionsOff || provider != null) {
                this.activityProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public Boolean provide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39664")) {
            return (Boolean) change.ipc$dispatch("39664", new Object[]{this});
        }
        // activityProvider.get runs on every call, so nothing is cached between calls.
        return Boolean.valueOf(this.module.provideIsOld(this.activityProvider.get()));
    }

    public static Factory<Boolean> create(OrderDetailModule orderDetailModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39649")) {
            return (Factory) change.ipc$dispatch("39649", new Object[]{orderDetailModule, provider});
        }
        return new OrderDetailModule_IsOldFactory(orderDetailModule, provider);
    }
}
