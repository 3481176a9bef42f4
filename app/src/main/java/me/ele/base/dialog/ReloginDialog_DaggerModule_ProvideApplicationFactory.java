/*
 * Dagger factory that yields the Application by delegating get() to a ReloginDialog_DaggerModule
 * kept from construction, so without a hook each call reaches provideApplication on that same
 * module. The static create method wraps a module in a new factory; both methods defer to the
 * $ipChange hook when it is set.
 */
package me.ele.base.dialog;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ReloginDialog_DaggerModule_ProvideApplicationFactory implements Factory<Application> {
    public static transient volatile IpChange $ipChange;
    /**
     * Final and assigned once, so every hook-free get() reads from this module's OKProvider.
     */
    private final ReloginDialog_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1124065084);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ReloginDialog_DaggerModule_ProvideApplicationFactory(ReloginDialog_DaggerModule reloginDialog_DaggerModule) {
        this.module = reloginDialog_DaggerModule;
    }

    @Override // javax.inject.Provider
    public Application get() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.module.provideApplication();
        }
        return (Application) ipChange.ipc$dispatch("b7d835ac", new Object[]{this});
    }

    public static Factory<Application> create(ReloginDialog_DaggerModule reloginDialog_DaggerModule) {
        IpChange ipChange = $ipChange;
        // A set hook takes over creation, receiving the module as its argument.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new ReloginDialog_DaggerModule_ProvideApplicationFactory(reloginDialog_DaggerModule);
        }
        return (Factory) ipChange.ipc$dispatch("4affe12a", new Object[]{reloginDialog_DaggerModule});
    }
}
