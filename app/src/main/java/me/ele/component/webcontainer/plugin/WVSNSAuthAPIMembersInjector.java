/*
 * Fills the fields of a WVSNSAuthAPI. injectMembers casts its argument and calls injectApi.
 * injectApi first runs the parent WVApiPlugin injector for inherited members, then sets
 * thirdPartServer from the SnsLauncher provider. Both dependencies arrive through create or the
 * constructor and stay fixed for the injector's lifetime.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.SnsLauncher;

public final class WVSNSAuthAPIMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<SnsLauncher> accountServiceProvider;
    private final MembersInjector<WVApiPlugin> parentInjector;

    public WVSNSAuthAPIMembersInjector(MembersInjector<WVApiPlugin> parentInjector2, Provider<SnsLauncher> accountServiceProvider2) {
        assert parentInjector2 != null;
        this.parentInjector = parentInjector2;
        assert accountServiceProvider2 != null;
        this.accountServiceProvider = accountServiceProvider2;
    }

    public void injectApi(WVSNSAuthAPI instance) {
        // When the key is supported, the dispatched call replaces everything below, including the
        // null check.
        if (AndroidInstantRuntime.support($ipChange, "66564")) {
            $ipChange.ipc$dispatch("66564", new Object[]{this, instance});
        } else if (instance != null) {
            // Superclass members are filled before the subclass field is set.
            this.parentInjector.injectMembers(instance);
            // The provider is asked once per injected instance; sharing of the returned launcher
            // is up to the provider.
            instance.thirdPartServer = this.accountServiceProvider.get();
        } else {
            // A null instance stops here with an explicit message and is never passed to either
            // injector.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<WVSNSAuthAPI> create(MembersInjector<WVApiPlugin> parentInjector2, Provider<SnsLauncher> accountServiceProvider2) {
        if (AndroidInstantRuntime.support($ipChange, "66554")) {
            return (MembersInjector) $ipChange.ipc$dispatch("66554", new Object[]{parentInjector2, accountServiceProvider2});
        }
        return new WVSNSAuthAPIMembersInjector(parentInjector2, accountServiceProvider2);
    }

    @Override
    public void injectMembers(Object api) {
        // A non-WVSNSAuthAPI argument fails with ClassCastException at this cast, before any
        // injection happens.
        injectApi((WVSNSAuthAPI) api);
    }
}
