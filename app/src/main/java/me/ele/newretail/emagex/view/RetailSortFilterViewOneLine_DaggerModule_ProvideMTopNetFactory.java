/*
 * Adapts the module's provideMTopNet method to the Provider interface, so the component can pass
 * it to the members injector. get() forwards to the module on every call.
 */
package me.ele.newretail.emagex.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.api.RetailDataApi;

public final class RetailSortFilterViewOneLine_DaggerModule_ProvideMTopNetFactory implements Factory<RetailDataApi> {
    private static transient IpChange $ipChange;
    /**
     * Stored without a check; when the component creates this factory, the Builder has already
     * made sure the module is non-null.
     */
    private final RetailSortFilterViewOneLine_DaggerModule module;

    public RetailSortFilterViewOneLine_DaggerModule_ProvideMTopNetFactory(RetailSortFilterViewOneLine_DaggerModule retailSortFilterViewOneLine_DaggerModule) {
        this.module = retailSortFilterViewOneLine_DaggerModule;
    }

    @Override // javax.inject.Provider
    public RetailDataApi get() {
        IpChange ipChange = $ipChange;
        // Delegates each get() straight to the module, so how often a new RetailDataApi is made
        // depends entirely on provideMTopNet.
        return AndroidInstantRuntime.support(ipChange, "4865") ? (RetailDataApi) ipChange.ipc$dispatch("4865", new Object[]{this}) : this.module.provideMTopNet();
    }

    /**
     * Called from the component's initialize; returns a new factory each time and keeps no shared
     * instance.
     */
    public static Factory<RetailDataApi> create(RetailSortFilterViewOneLine_DaggerModule retailSortFilterViewOneLine_DaggerModule) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4856") ? (Factory) ipChange.ipc$dispatch("4856", new Object[]{retailSortFilterViewOneLine_DaggerModule}) : new RetailSortFilterViewOneLine_DaggerModule_ProvideMTopNetFactory(retailSortFilterViewOneLine_DaggerModule);
    }
}
