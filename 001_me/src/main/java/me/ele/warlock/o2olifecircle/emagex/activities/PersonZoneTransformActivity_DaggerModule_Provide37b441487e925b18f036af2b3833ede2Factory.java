/*
 * Supplies a String to Dagger by calling a provide method on
 * PersonZoneTransformActivity_DaggerModule with the Activity from an injected Provider. The static
 * create method or the constructor pairs the module with that provider. After that, each call to
 * get asks the module again, and nothing is cached here. Both create and get first check the
 * static $ipChange hook. When a hook is set, they hand the call and its arguments to ipc$dispatch
 * instead of running their own body.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonZoneTransformActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory implements Factory<String> {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class. In that case the constructor skips its
     * null checks entirely.
     */
    private static final boolean $assertionsOff;
    private final Provider<Activity> activityProvider;
    private final PersonZoneTransformActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1077176761);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !PersonZoneTransformActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory.class.desiredAssertionStatus();
    }

    @Override
    public String get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this});
        }
        // The Activity is fetched from the provider at call time, so each get passes whatever the
        // provider returns at that moment.
        return this.module.provide37b441487e925b18f036af2b3833ede2(this.activityProvider.get());
    }

    public PersonZoneTransformActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory(PersonZoneTransformActivity_DaggerModule personZoneTransformActivity_DaggerModule, Provider<Activity> provider) {
        // With assertions enabled, a null module or provider fails here with AssertionError. With
        // them disabled, nulls are stored and only fail later, when get dereferences them.
        if (!$assertionsOff && personZoneTransformActivity_DaggerModule == null) {
            throw new AssertionError();
        }
        this.module = personZoneTransformActivity_DaggerModule;
        if ($assertionsOff || provider != null) {
            this.activityProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<String> create(PersonZoneTransformActivity_DaggerModule personZoneTransformActivity_DaggerModule, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/warlock/o2olifecircle/emagex/activities/PersonZoneTransformActivity_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{personZoneTransformActivity_DaggerModule, provider});
        }
        return new PersonZoneTransformActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory(personZoneTransformActivity_DaggerModule, provider);
    }
}
