/*
 * Dagger factory that supplies the Activity by calling the module's provideActivity on each get().
 * It needs only the module, which is checked for non-null when assertions are enabled. Because the
 * module draws the activity from its OKProvider's activity scope, get() returns the activity the
 * module was built with.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class PersonZoneActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final PersonZoneActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1489466727);
        ReportUtil.addClassCallTime(-1220739);
        // When assertions are disabled, a null module passes the constructor, and the failure only
        // appears later when get() is called.
        $assertionsDisabled = !PersonZoneActivity_DaggerModule_ProvideActivityFactory.class.desiredAssertionStatus();
    }

    public PersonZoneActivity_DaggerModule_ProvideActivityFactory(PersonZoneActivity_DaggerModule module2) {
        if ($assertionsDisabled || module2 != null) {
            this.module = module2;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public Activity get() {
        IpChange ipChange = $ipChange;
        // There is no caching here; each call goes back to the module.
        return ipChange instanceof IpChange ? (Activity) ipChange.ipc$dispatch("get.()Landroid/app/Activity;", new Object[]{this}) : this.module.provideActivity();
    }

    /**
     * Creates a new instance on each call, the same as calling the constructor.
     */
    public static Factory<Activity> create(PersonZoneActivity_DaggerModule module2) {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (Factory) ipChange.ipc$dispatch("create.(Lme/ele/warlock/o2olifecircle/activity/PersonZoneActivity_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module2}) : new PersonZoneActivity_DaggerModule_ProvideActivityFactory(module2);
    }
}
