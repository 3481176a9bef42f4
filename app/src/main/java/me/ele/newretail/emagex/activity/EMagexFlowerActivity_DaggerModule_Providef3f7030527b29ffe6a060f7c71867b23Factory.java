/*
 * Supplies a String to the Flower activity's Dagger graph by calling
 * providef3f7030527b29ffe6a060f7c71867b23 on EMagexFlowerActivity_DaggerModule. Each get first
 * draws an Activity from activityProvider and then passes it to that module method. The
 * constructor and create only store the module and provider, and no result is cached, so every get
 * runs the module method again. When the static $ipChange hook is set, get and create hand their
 * work to ipc$dispatch and skip the local body.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFlowerActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory implements Factory<String> {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class. In that case the constructor's null checks
     * are skipped, and a null module or provider is stored without error.
     */
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(1369496262);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !EMagexFlowerActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.class.desiredAssertionStatus();
    }

    private final EMagexFlowerActivity_DaggerModule module;
    private final Provider<Activity> activityProvider;

    /**
     * With assertions on, a null module throws before a null provider is checked. With assertions
     * off, a null here only fails later, when get dereferences it.
     */
    public EMagexFlowerActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(EMagexFlowerActivity_DaggerModule module, Provider<Activity> activityProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!$assertionsOff && activityProvider == null) {
                throw new AssertionError();
            } else {
                this.activityProvider = activityProvider;
            }
        }
    }

    public String get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this});
        } else {
            // The Activity is resolved anew from the provider on every call before the module
            // method runs. The value returned is whatever the module produces for that Activity.
            String result = this.module.providef3f7030527b29ffe6a060f7c71867b23(this.activityProvider.get());
            return result;
        }
    }

    /**
     * Static shorthand for the constructor, with the same null rules.
     */
    public static Factory<String> create(EMagexFlowerActivity_DaggerModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/newretail/emagex/activity/EMagexFlowerActivity_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, activityProvider});
        } else {
            return new EMagexFlowerActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(module, activityProvider);
        }
    }
}
