/*
 * Supplies a String to the Fruits activity's Dagger graph by calling
 * providef3f7030527b29ffe6a060f7c71867b23 on EMagexFruitsActivity_DaggerModule. The module method
 * is marked @Nullable, so get may return null. Each get draws an Activity from activityProvider
 * and passes it to the module. The constructor and create only store the two collaborators, and
 * nothing is cached between calls. When the static $ipChange hook is set, get and create go
 * through ipc$dispatch instead.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFruitsActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory implements Factory<String> {
    public static transient volatile IpChange $ipChange;
    /**
     * Mirrors desiredAssertionStatus inverted. The constructor's null checks are active only when
     * assertions are enabled.
     */
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(-474223286);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !EMagexFruitsActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.class.desiredAssertionStatus();
    }

    private final EMagexFruitsActivity_DaggerModule module;
    private final Provider<Activity> activityProvider;

    /**
     * The module is checked before the provider. With assertions off, either one may be null and
     * then fails only in get.
     */
    public EMagexFruitsActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(EMagexFruitsActivity_DaggerModule module, Provider<Activity> activityProvider) {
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
            // The provider is asked for the Activity on every call. With ProvideActivityFactory as
            // the provider, that is the module's activity-scope lookup each time.
            String result = this.module.providef3f7030527b29ffe6a060f7c71867b23(this.activityProvider.get());
            return result;
        }
    }

    /**
     * Static shorthand for the constructor, with the same null rules.
     */
    public static Factory<String> create(EMagexFruitsActivity_DaggerModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/newretail/emagex/activity/EMagexFruitsActivity_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, activityProvider});
        } else {
            return new EMagexFruitsActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(module, activityProvider);
        }
    }
}
