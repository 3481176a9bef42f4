/*
 * Builds a DownloadableContentCatalog for the graph from four providers: a Context, a DataService,
 * a DownloadableContentCache and the TaopaiParams. get() resolves all four in that fixed order and
 * hands them to BusinessFragmentModule.getDownloadableContentCatalog through the static method of
 * the same name. Preconditions.checkNotNull turns a null catalog from the module method into a
 * NullPointerException. create() and the constructor only store the providers, so nothing is
 * resolved until get() runs.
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

public final class BusinessFragmentModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {

    /**
     * Every method below shares this: when it is set and supports the given id, the call's
     * arguments go to ipc$dispatch and its return value replaces the normal body.
     */
    private static transient IpChange $ipChange;
    private final Provider<Context> contextProvider;
    private final Provider<DataService> dataServiceProvider;
    /**
     * The cache handed to the catalog comes from this provider rather than being built here, so
     * the catalog gets whatever instance that provider yields.
     */
    private final Provider<DownloadableContentCache> cacheProvider;
    private final Provider<TaopaiParams> paramsProvider;

    static {
        ReportUtil.addClassCallTime(-1399498100);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BusinessFragmentModule_GetDownloadableContentCatalogFactory(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        this.contextProvider = contextProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.cacheProvider = cacheProvider;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public DownloadableContentCatalog get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137124")) {
            return (DownloadableContentCatalog) ipChange.ipc$dispatch("137124", new Object[]{this});
        }
        // Each provider is queried on every get(), so repeated calls can yield distinct catalogs
        // if the module method constructs a new one each time.
        return getDownloadableContentCatalog(contextProvider.get(), dataServiceProvider.get(), cacheProvider.get(), paramsProvider.get());
    }

    public static BusinessFragmentModule_GetDownloadableContentCatalogFactory create(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137113")) {
            return (BusinessFragmentModule_GetDownloadableContentCatalogFactory) ipChange.ipc$dispatch("137113", new Object[]{contextProvider, dataServiceProvider, cacheProvider, paramsProvider});
        }
        return new BusinessFragmentModule_GetDownloadableContentCatalogFactory(contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
    }

    public static DownloadableContentCatalog getDownloadableContentCatalog(Context context, DataService dataService, DownloadableContentCache cache, TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137129")) {
            return (DownloadableContentCatalog) ipChange.ipc$dispatch("137129", new Object[]{context, dataService, cache, params});
        }
        return Preconditions.checkNotNull(BusinessFragmentModule.getDownloadableContentCatalog(context, dataService, cache, params), "Cannot return null from a non-@Nullable @Provides method");
    }
}
