/*
 * Fills the fields of an NVMAlipayAuth. injectMembers casts its argument and hands it to
 * injectAuth. injectAuth first lets the parent WVApiPlugin injector fill the inherited members,
 * then sets thirdPartServer from the SnsLauncher provider. Both collaborators are fixed at
 * construction and reused for every instance injected.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.SnsLauncher;

public final class NVMAlipayAuthMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<SnsLauncher> accountServiceProvider;
    private final MembersInjector<WVApiPlugin> parentInjector;

    public NVMAlipayAuthMembersInjector(MembersInjector<WVApiPlugin> parentInjector2, Provider<SnsLauncher> accountServiceProvider2) {
        assert parentInjector2 != null;
        this.parentInjector = parentInjector2;
        assert accountServiceProvider2 != null;
        this.accountServiceProvider = accountServiceProvider2;
    }

    public void injectAuth(NVMAlipayAuth instance) {
        // If the runtime supports this key, the dispatch replaces all of the logic below,
        // including the null check.
        if (AndroidInstantRuntime.support($ipChange, "66567")) {
            $ipChange.ipc$dispatch("66567", new Object[]{this, instance});
        } else if (instance != null) {
            // The parent injector runs before the subclass field is assigned, following
            // superclass-then-subclass order.
            this.parentInjector.injectMembers(instance);
            // The provider's get is called once per injection; whether the SnsLauncher is shared
            // or new depends on the provider.
            instance.thirdPartServer = this.accountServiceProvider.get();
        } else {
            // A null target fails fast with an explicit message and never reaches either injector.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<NVMAlipayAuth> create(MembersInjector<WVApiPlugin> parentInjector2, Provider<SnsLauncher> accountServiceProvider2) {
        if (AndroidInstantRuntime.support($ipChange, "66556")) {
            return (MembersInjector) $ipChange.ipc$dispatch("66556", new Object[]{parentInjector2, accountServiceProvider2});
        }
        return new NVMAlipayAuthMembersInjector(parentInjector2, accountServiceProvider2);
    }

    @Override
    public void injectMembers(Object auth) {
        // An argument that is not an NVMAlipayAuth throws ClassCastException at this cast, before
        // any field is touched.
        injectAuth((NVMAlipayAuth) auth);
    }
}
