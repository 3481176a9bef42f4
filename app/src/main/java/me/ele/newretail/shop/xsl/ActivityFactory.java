/*
 * Supplies an Activity to a dagger graph by delegating to a ShopDetailModule. The create method
 * wraps the module in a factory, and each get call asks the module's provideActivity for the
 * current value. The factory itself never stores an Activity, only the module.
 */
package me.ele.newretail.shop.xsl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff = (!ActivityFactory.class.desiredAssertionStatus());
    private final ShopDetailModule module;

    static {
        ReportUtil.addClassCallTime(682842679);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public ActivityFactory(ShopDetailModule shopDetailModule) {
        // The null check runs only when assertions are enabled for this class. Otherwise a null
        // module is stored and the failure appears later, when provideActivity dereferences it.
        if (!$assertionsOff && shopDetailModule == null) {
            throw new AssertionError();
        }
        this.module = shopDetailModule;
    }

    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method key, the call goes to
        // ipc$dispatch and the module is not consulted.
        return AndroidInstantRuntime.support(ipChange, "17507") ? (Activity) ipChange.ipc$dispatch("17507", new Object[]{this}) : this.module.provideActivity();
    }

    public static Factory<Activity> create(ShopDetailModule shopDetailModule) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17496") ? (Factory) ipChange.ipc$dispatch("17496", new Object[]{shopDetailModule}) : new ActivityFactory(shopDetailModule);
    }
}
