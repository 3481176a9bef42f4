/*
 * Dagger factory that supplies an SnsLauncher from the wrapped WVSNSAuthAPIModule's
 * provideAccountService, the same pattern as the bind-module factory.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.account.SnsLauncher;

public final class WVSNSAuthAPIModuleAccountFactory implements Factory<SnsLauncher> {
    /**
     * Shared static hook: when AndroidInstantRuntime.support accepts a key, get() or create()
     * returns ipc$dispatch's result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private final WVSNSAuthAPIModule module;

    public WVSNSAuthAPIModuleAccountFactory(WVSNSAuthAPIModule module) {
        assert module != null;
        this.module = module;
    }

    public SnsLauncher get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52929")) {
            return (SnsLauncher) ipChange.ipc$dispatch("52929", new Object[]{this});
        }
        // No caching here: each call asks the module, so whether instances are shared depends on
        // provideAccountService.
        return this.module.provideAccountService();
    }

    public static Factory<SnsLauncher> create(WVSNSAuthAPIModule module) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52920") ? (Factory) ipChange.ipc$dispatch("52920", new Object[]{module}) : new WVSNSAuthAPIModuleAccountFactory(module);
    }
}
