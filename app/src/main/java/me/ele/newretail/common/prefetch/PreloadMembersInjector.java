/*
 * Sets PreloadPage.service from an AddressManager provider. create is the static entry that
 * DaggerPreloadInjector uses to obtain it.
 */
package me.ele.newretail.common.prefetch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class PreloadMembersInjector implements MembersInjector<PreloadPage> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(-1899396746);
        ReportUtil.addClassCallTime(9544392);
        $assertionsOff = !PreloadMembersInjector.class.desiredAssertionStatus();
    }

    public PreloadMembersInjector(Provider<AddressManager> provider) {
        // With assertions disabled, a null provider is accepted here and only fails later, inside
        // injectMembers.
        if ($assertionsOff || provider != null) {
            this.serviceProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(PreloadPage preloadPage) {
        if (AndroidInstantRuntime.support($ipChange, "19824")) {
            $ipChange.ipc$dispatch("19824", new Object[]{this, preloadPage});
        } else if (preloadPage != null) {
            preloadPage.service = this.serviceProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<PreloadPage> create(Provider<AddressManager> provider) {
        return AndroidInstantRuntime.support($ipChange, "19817") ? (MembersInjector) $ipChange.ipc$dispatch("19817", new Object[]{provider}) : new PreloadMembersInjector(provider);
    }
}
