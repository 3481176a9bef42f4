/*
 * Adapts an AccountModule to Dagger's Factory contract. get forwards to provideAccountService,
 * which asks the module's provideAccount for a SnsLauncher. The static create only builds the
 * factory. Nothing is cached, so every get reaches the module again.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.account.SnsLauncher;

public final class NVMAlipayAuthAccountServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private final AccountModule module;

    public NVMAlipayAuthAccountServiceFactory(AccountModule module) {
        assert module != null;
        this.module = module;
    }

    public SnsLauncher provideAccountService() {
        // When the runtime reports support for this key, the whole call goes to $ipChange with
        // this as its only argument, and that result is returned as is.
        if (AndroidInstantRuntime.support($ipChange, "66543")) {
            return (SnsLauncher) $ipChange.ipc$dispatch("66543", new Object[]{this});
        }
        return module.provideAccount();
    }

    public static Factory<SnsLauncher> create(AccountModule accountModule) {
        if (AndroidInstantRuntime.support($ipChange, "66534")) {
            return (Factory) $ipChange.ipc$dispatch("66534", new Object[]{accountModule});
        }
        return new NVMAlipayAuthAccountServiceFactory(accountModule);
    }

    @Override
    public Object get() {
        return provideAccountService();
    }
}
