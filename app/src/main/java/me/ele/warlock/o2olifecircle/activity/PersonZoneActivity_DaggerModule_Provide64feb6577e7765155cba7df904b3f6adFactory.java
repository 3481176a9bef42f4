/*
 * Dagger factory for the "type" string. It matches the "havana_id" factory except that get() calls
 * the module's "type" provide method. get() asks the Activity provider for the activity each time,
 * then lets the module resolve the extra, and nothing is kept between calls. Construction needs a
 * module and an Activity provider, and these are checked for null only when assertions are
 * enabled.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonZoneActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory implements Factory<String> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<Activity> activityProvider;
    private final PersonZoneActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1881649137);
        ReportUtil.addClassCallTime(-1220739);
        // Computed once when the class loads. When it is true, both null checks in the constructor
        // are skipped.
        $assertionsDisabled = !PersonZoneActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory.class.desiredAssertionStatus();
    }

    public PersonZoneActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory(PersonZoneActivity_DaggerModule module2, Provider<Activity> activityProvider2) {
        // The nested conditions mean that a null module throws before the provider is ever looked
        // at.
        if ($assertionsDisabled || module2 != null) {
            this.module = module2;
            if ($assertionsDisabled || activityProvider2 != null) {
                this.activityProvider = activityProvider2;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public String get() {
        IpChange ipChange = $ipChange;
        // Builds a fresh value on each call; callers that need the same string twice should keep
        // it themselves.
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this}) : this.module.provide64feb6577e7765155cba7df904b3f6ad(this.activityProvider.get());
    }

    /**
     * Shorthand for the constructor; a new instance is made every time.
     */
    public static Factory<String> create(PersonZoneActivity_DaggerModule module2, Provider<Activity> activityProvider2) {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (Factory) ipChange.ipc$dispatch("create.(Lme/ele/warlock/o2olifecircle/activity/PersonZoneActivity_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module2, activityProvider2}) : new PersonZoneActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory(module2, activityProvider2);
    }
}
