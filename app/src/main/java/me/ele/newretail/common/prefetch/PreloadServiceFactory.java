/*
 * Dagger factory that adapts PreloadModule.provideService to a Provider of AddressManager.
 * DaggerPreloadInjector builds it through create and passes it on to PreloadMembersInjector.
 */
package me.ele.newretail.common.prefetch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class PreloadServiceFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PreloadModule module;

    @Override // javax.inject.Provider
    public AddressManager get() {
        return createService();
    }

    static {
        ReportUtil.addClassCallTime(1686342522);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !PreloadServiceFactory.class.desiredAssertionStatus();
    }

    public PreloadServiceFactory(PreloadModule preloadModule) {
        // With assertions disabled, a null module is stored here and fails only when get is
        // called.
        if ($assertionsOff || preloadModule != null) {
            this.module = preloadModule;
            return;
        }
        throw new AssertionError();
    }

    public AddressManager createService() {
        return AndroidInstantRuntime.support($ipChange, "19803") ? (AddressManager) $ipChange.ipc$dispatch("19803", new Object[]{this}) : this.module.provideService();
    }

    public static Factory<AddressManager> create(PreloadModule preloadModule) {
        return AndroidInstantRuntime.support($ipChange, "19801") ? (Factory) $ipChange.ipc$dispatch("19801", new Object[]{preloadModule}) : new PreloadServiceFactory(preloadModule);
    }
}
