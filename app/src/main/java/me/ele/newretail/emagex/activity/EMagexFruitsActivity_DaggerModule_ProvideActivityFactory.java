/*
 * Dagger Factory that supplies the Activity binding for the Fruits graph. It calls provideActivity
 * on the module it was created with, once per get call, and caches nothing. create is a static
 * shorthand for the constructor. When $ipChange is set, get and create run through ipc$dispatch.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class EMagexFruitsActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled. The constructor's null check on module runs only when
     * this is false.
     */
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(333636825);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !EMagexFruitsActivity_DaggerModule_ProvideActivityFactory.class.desiredAssertionStatus();
    }

    private final EMagexFruitsActivity_DaggerModule module;

    /**
     * With assertions off, a null module is accepted here and fails only when get dereferences it.
     */
    public EMagexFruitsActivity_DaggerModule_ProvideActivityFactory(EMagexFruitsActivity_DaggerModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public Activity get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("get.()Landroid/app/Activity;", new Object[]{this});
        } else {
            // Delegates every call to the module, so the Activity returned depends on the module's
            // OKProvider scope at call time.
            Activity result = this.module.provideActivity();
            return result;
        }
    }

    public static Factory<Activity> create(EMagexFruitsActivity_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/newretail/emagex/activity/EMagexFruitsActivity_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        } else {
            return new EMagexFruitsActivity_DaggerModule_ProvideActivityFactory(module);
        }
    }
}
