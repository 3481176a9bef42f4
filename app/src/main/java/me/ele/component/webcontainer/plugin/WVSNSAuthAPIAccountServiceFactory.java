/*
 * Wraps a WVSNSAuthAPIModule as a Dagger Factory for SnsLauncher. get calls provideAccountService,
 * which forwards to the module's own provideAccountService and its registry lookup. The static
 * create simply constructs the factory. No value is held between calls, so each get asks the
 * module anew.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.account.SnsLauncher;

public final class WVSNSAuthAPIAccountServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private final WVSNSAuthAPIModule module;

    public WVSNSAuthAPIAccountServiceFactory(WVSNSAuthAPIModule module) {
        assert module != null;
        this.module = module;
    }

    public SnsLauncher provideAccountService() {
        // For a supported key the call is handed to $ipChange with this as the argument, and the
        // result is cast to SnsLauncher.
        if (AndroidInstantRuntime.support($ipChange, "66258")) {
            return (SnsLauncher) $ipChange.ipc$dispatch("66258", new Object[]{this});
        }
        return module.provideAccountService();
    }

    public static Factory<SnsLauncher> create(WVSNSAuthAPIModule wVSNSAuthAPIModule) {
        if (AndroidInstantRuntime.support($ipChange, "66253")) {
            return (Factory) $ipChange.ipc$dispatch("66253", new Object[]{wVSNSAuthAPIModule});
        }
        return new WVSNSAuthAPIAccountServiceFactory(wVSNSAuthAPIModule);
    }

    @Override
    public Object get() {
        return provideAccountService();
    }
}
