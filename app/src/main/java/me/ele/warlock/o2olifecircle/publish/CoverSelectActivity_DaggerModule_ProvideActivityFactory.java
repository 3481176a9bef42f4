/*
 * Dagger factory for the Activity binding: it holds the module, and each get() delegates to the
 * module's provideActivity, which reads the activity from the module's OKProvider activity scope;
 * the static create builds it.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class CoverSelectActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final CoverSelectActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(768724555);
        ReportUtil.addClassCallTime(-1220739);
        // Set from desiredAssertionStatus; when assertions are off, the constructor's null check
        // on the module is skipped.
        $assertionsDisabled = !CoverSelectActivity_DaggerModule_ProvideActivityFactory.class.desiredAssertionStatus();
    }

    public CoverSelectActivity_DaggerModule_ProvideActivityFactory(CoverSelectActivity_DaggerModule coverSelectActivity_DaggerModule) {
        if ($assertionsDisabled || coverSelectActivity_DaggerModule != null) {
            this.module = coverSelectActivity_DaggerModule;
            return;
        }
        // Reached only with assertions on and a null module.
        throw new AssertionError();
    }

    public static Factory<Activity> create(CoverSelectActivity_DaggerModule coverSelectActivity_DaggerModule) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity_DaggerModule;)Ldagger/internal/Factory;", new Object[]{coverSelectActivity_DaggerModule});
        }
        return new CoverSelectActivity_DaggerModule_ProvideActivityFactory(coverSelectActivity_DaggerModule);
    }

    @Override
    public Activity get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("get.()Landroid/app/Activity;", new Object[]{this});
        }
        // Nothing is cached: every call asks the module again, so the result is whatever the
        // activity scope returns at that moment.
        return this.module.provideActivity();
    }
}
