/*
 * Produces the fromOrderDetail boolean for dagger from an OrderModifyModule and a Provider of the
 * Activity. get runs provideFromOrderDetail, which takes the current activity from the provider
 * and lets the module's provideFromOrderDetail read the value. create and provideFromOrderDetail
 * each hand off to ipc$dispatch when AndroidInstantRuntime reports support for their key.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FromOrderDetailFactory implements Factory<Boolean> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<Activity> activityProvider;
    private final OrderModifyModule module;

    @Override
    public Boolean get() {
        return provideFromOrderDetail();
    }

    static {
        ReportUtil.addClassCallTime(-1155069658);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !FromOrderDetailFactory.class.desiredAssertionStatus();
    }

    public FromOrderDetailFactory(OrderModifyModule module, Provider<Activity> provider) {
        // Null arguments raise AssertionError only while assertions are enabled. The module is
        // tested first, then the provider, so a null provider fails after the module field has
        // already been set.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if ($assertionsOff || provider != null) {
            this.activityProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public Boolean provideFromOrderDetail() {
        IpChange ipChange = $ipChange;
        // The module returns a primitive boolean, which is boxed here into the Boolean that get
        // returns.
        return AndroidInstantRuntime.support(ipChange, "41437") ? (Boolean) ipChange.ipc$dispatch("41437", new Object[]{this}) : this.module.provideFromOrderDetail(this.activityProvider.get());
    }

    public static Factory<Boolean> create(OrderModifyModule module, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41426") ? (Factory) ipChange.ipc$dispatch("41426", new Object[]{module, provider}) : new FromOrderDetailFactory(module, provider);
    }
}
