/*
 * Dagger factory that supplies an SnsLauncher by delegating to the wrapped WVBindSNSAPIModule's
 * provideAccountService; create() builds the factory, and each get() asks the module again.
 */
package me.ele.component.webcontainer.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.account.SnsLauncher;

public final class WVBindSNSAPIModuleAccountFactory implements Factory<SnsLauncher> {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, that call goes to
     * ipc$dispatch instead of the body below.
     */
    private static transient IpChange $ipChange;
    private final WVBindSNSAPIModule module;

    public WVBindSNSAPIModuleAccountFactory(WVBindSNSAPIModule module) {
        // Runs only with assertions enabled, so a null module may otherwise fail later inside
        // get().
        assert module != null;
        this.module = module;
    }

    public SnsLauncher get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52645")) {
            return (SnsLauncher) ipChange.ipc$dispatch("52645", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<SnsLauncher> create(WVBindSNSAPIModule module) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "52639") ? (Factory) ipChange.ipc$dispatch("52639", new Object[]{module}) : new WVBindSNSAPIModuleAccountFactory(module);
    }
}
