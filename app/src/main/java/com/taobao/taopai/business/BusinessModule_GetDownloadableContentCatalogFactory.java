/*
 * Produces a DownloadableContentCatalog by resolving a Context, DataService,
 * DownloadableContentCache and TaopaiParams from their providers and forwarding them to
 * BusinessModule.getDownloadableContentCatalog. That method builds a fresh catalog per call,
 * reading the channel code, product template id and bizLine from the params, so get() never
 * returns a reused instance. Preconditions.checkNotNull guards the result, though a constructor
 * call cannot produce null.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {

    /**
     * Every method below shares this: when it is set and supports the given id, the call's
     * arguments go to ipc$dispatch and its return value replaces the normal body.
     */
    private static transient IpChange $ipChange;
    private final Provider<Context> contextProvider;
    private final Provider<DataService> dataServiceProvider;
    /**
     * When this provider is backed by BusinessModule_GetDownloadableContentCacheFactory, resolving
     * it runs the main-thread check, so get() must then be called on the main thread.
     */
    private final Provider<DownloadableContentCache> cacheProvider;
    private final Provider<TaopaiParams> paramsProvider;

    static {
        ReportUtil.addClassCallTime(-1831457284);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BusinessModule_GetDownloadableContentCatalogFactory(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        this.contextProvider = contextProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.cacheProvider = cacheProvider;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public DownloadableContentCatalog get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138291")) {
            return (DownloadableContentCatalog) ipChange.ipc$dispatch("138291", new Object[]{this});
        }
        // Providers resolve in argument order, so a failure in the cache provider happens after
        // the Context and DataService are already fetched. The params must be non-null, because
        // the module method dereferences them.
        return getDownloadableContentCatalog(contextProvider.get(), dataServiceProvider.get(), cacheProvider.get(), paramsProvider.get());
    }

    public static BusinessModule_GetDownloadableContentCatalogFactory create(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138284")) {
            return (BusinessModule_GetDownloadableContentCatalogFactory) ipChange.ipc$dispatch("138284", new Object[]{contextProvider, dataServiceProvider, cacheProvider, paramsProvider});
        }
        return new BusinessModule_GetDownloadableContentCatalogFactory(contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
    }

    public static DownloadableContentCatalog getDownloadableContentCatalog(Context context, DataService dataService, DownloadableContentCache cache, TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138295")) {
            return (DownloadableContentCatalog) ipChange.ipc$dispatch("138295", new Object[]{context, dataService, cache, params});
        }
        return Preconditions.checkNotNull(BusinessModule.getDownloadableContentCatalog(context, dataService, cache, params), "Cannot return null from a non-@Nullable @Provides method");
    }
}
