/*
 * Dagger factory for the String bound to the from extra. It stores the module and a
 * Provider<Activity>; each get() fetches the activity from that provider and passes it to the
 * module's matching provider method, so resolution is repeated on each call. It is built through
 * the static create.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoverSelectActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory implements Factory<String> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<Activity> activityProvider;
    private final CoverSelectActivity_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1732387004);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are off for this class, in which case the constructor stores its
        // arguments without checking them for null.
        $assertionsDisabled = !CoverSelectActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.class.desiredAssertionStatus();
    }

    public CoverSelectActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(CoverSelectActivity_DaggerModule coverSelectActivity_DaggerModule, Provider<Activity> provider) {
        // With assertions on, the module is checked before the provider, and either one being null
        // throws AssertionError.
        if ($assertionsDisabled || coverSelectActivity_DaggerModule != null) {
            this.module = coverSelectActivity_DaggerModule;
            if ($assertionsDisabled || provider != null) {
                this.activityProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static Factory<String> create(CoverSelectActivity_DaggerModule coverSelectActivity_DaggerModule, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{coverSelectActivity_DaggerModule, provider});
        }
        return new CoverSelectActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(coverSelectActivity_DaggerModule, provider);
    }

    @Override
    public String get() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this});
        }
        // The activity provider is consulted first; the module then resolves the from extra for
        // that activity.
        return this.module.providef3f7030527b29ffe6a060f7c71867b23(this.activityProvider.get());
    }
}
