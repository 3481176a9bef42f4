/*
 * Dagger Provider that supplies AddressManager by calling TabModule.provideService on every get().
 * It holds only the module and caches no value; DaggerTabComponent.initialize creates it through
 * create.
 */
package me.ele.newretail.pack.ui.tab;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class TabServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff = (!TabServiceFactory.class.desiredAssertionStatus());
    private final TabModule module;

    static {
        ReportUtil.addClassCallTime(775004928);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override // javax.inject.Provider
    public Object get() {
        // The raw Factory type makes get() return Object; callers typed as
        // Provider<AddressManager> receive the object from provideService.
        return provideService();
    }

    public TabServiceFactory(TabModule tabModule) {
        // A null module is rejected only when assertions are enabled; otherwise it is stored and
        // get() later fails with NullPointerException.
        if ($assertionsOff || tabModule != null) {
            this.module = tabModule;
            return;
        }
        throw new AssertionError();
    }

    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "14511") ? (AddressManager) ipChange.ipc$dispatch("14511", new Object[]{this}) : this.module.provideService());
    }

    public static Factory<AddressManager> create(TabModule tabModule) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "14503") ? (Factory) ipChange.ipc$dispatch("14503", new Object[]{tabModule}) : new TabServiceFactory(tabModule);
    }
}
