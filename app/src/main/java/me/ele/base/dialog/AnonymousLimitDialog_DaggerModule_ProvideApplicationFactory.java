/*
 * Dagger factory that produces the Application by delegating get() to an
 * AnonymousLimitDialog_DaggerModule fixed at construction, so without a hook every call reaches
 * provideApplication on that same module. The static create method builds such a factory, and both
 * methods hand the call to the $ipChange hook when it is set.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class AnonymousLimitDialog_DaggerModule_ProvideApplicationFactory implements Factory<Application> {
    public static transient volatile IpChange $ipChange;
    /**
     * Final and set once, so the factory's result always comes from this module's OKProvider.
     */
    private final AnonymousLimitDialog_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1016304374);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AnonymousLimitDialog_DaggerModule_ProvideApplicationFactory(AnonymousLimitDialog_DaggerModule anonymousLimitDialog_DaggerModule) {
        this.module = anonymousLimitDialog_DaggerModule;
    }

    @Override // javax.inject.Provider
    public Application get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.module.provideApplication();
        }
        return (Application) ipChange.ipc$dispatch("b7d835ac", new Object[]{this});
    }

    public static Factory<Application> create(AnonymousLimitDialog_DaggerModule anonymousLimitDialog_DaggerModule) {
        IpChange ipChange = $ipChange;
        // A set hook takes over creation and receives the module as its argument.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new AnonymousLimitDialog_DaggerModule_ProvideApplicationFactory(anonymousLimitDialog_DaggerModule);
        }
        return (Factory) ipChange.ipc$dispatch("a63b9e38", new Object[]{anonymousLimitDialog_DaggerModule});
    }
}
