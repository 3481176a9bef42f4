/*
 * Builds a FilterManager for a Dagger graph from four injected dependencies: an Android Context,
 * the TaopaiParams, a DownloadableContentCache and a DataService. Each get() pulls one value from
 * every provider and passes them to RecorderModule.newFilterManager in that order. The static
 * newFilterManager then refuses a null result through Preconditions.checkNotNull, which throws
 * with the given message. create is a static shortcut for the constructor and takes the same
 * parameter order.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_NewFilterManagerFactory implements Factory<FilterManager> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1237156937);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final Provider<Context> contextProvider;
    private final Provider<DownloadableContentCache> dlcCacheProvider;
    private final Provider<DataService> dsProvider;
    private final Provider<TaopaiParams> paramsProvider;

    /**
     * Parameters arrive as context, params, cache, data service, which is the order
     * newFilterManager expects, not the order in which the fields are declared.
     */
    public RecorderModule_NewFilterManagerFactory(Provider<Context> provider, Provider<TaopaiParams> provider2, Provider<DownloadableContentCache> provider3, Provider<DataService> provider4) {
        this.contextProvider = provider;
        this.paramsProvider = provider2;
        this.dlcCacheProvider = provider3;
        this.dsProvider = provider4;
    }

    @Override // javax.inject.Provider
    public FilterManager get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137140")) {
            return (FilterManager) ipChange.ipc$dispatch("137140", new Object[]{this});
        }
        // All four providers are asked again on each call, so each call can receive fresh
        // dependencies unless the bindings are scoped.
        return newFilterManager(this.contextProvider.get(), this.paramsProvider.get(), this.dlcCacheProvider.get(), this.dsProvider.get());
    }

    public static RecorderModule_NewFilterManagerFactory create(Provider<Context> provider, Provider<TaopaiParams> provider2, Provider<DownloadableContentCache> provider3, Provider<DataService> provider4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137120")) {
            return (RecorderModule_NewFilterManagerFactory) ipChange.ipc$dispatch("137120", new Object[]{provider, provider2, provider3, provider4});
        }
        return new RecorderModule_NewFilterManagerFactory(provider, provider2, provider3, provider4);
    }

    public static FilterManager newFilterManager(Context context, TaopaiParams taopaiParams, DownloadableContentCache downloadableContentCache, DataService dataService) {
        IpChange ipChange = $ipChange;
        // Unless the dispatch handle takes the call, a null from the module method fails here with
        // this message instead of reaching the injection site as null.
        return AndroidInstantRuntime.support(ipChange, "137149") ? (FilterManager) ipChange.ipc$dispatch("137149", new Object[]{context, taopaiParams, downloadableContentCache, dataService}) : Preconditions.checkNotNull(RecorderModule.newFilterManager(context, taopaiParams, downloadableContentCache, dataService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
