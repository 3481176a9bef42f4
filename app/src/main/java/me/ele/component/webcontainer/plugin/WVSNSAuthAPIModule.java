/*
 * Dagger module supplying the SnsLauncher that WVSNSAuthAPI receives. The constructor takes an
 * OKProvider for the Application through ofApplicationLocked, once per module instance.
 * provideAccountService resolves the launcher from that registry on every call.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.SnsLauncher;

@dagger.Module
public class WVSNSAuthAPIModule {
    private static transient IpChange $ipChange;
    protected final OKProvider registry;

    public WVSNSAuthAPIModule(Application application) {
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public SnsLauncher provideAccountService() {
        if (AndroidInstantRuntime.support($ipChange, "66504")) {
            return (SnsLauncher) $ipChange.ipc$dispatch("66504", new Object[]{this});
        }
        // Each call converts the registry to its application-scope view again, then asks that view
        // for SnsLauncher through getSingleton.
        return this.registry.toApplicationScope().getSingleton(SnsLauncher.class);
    }
}
