/*
 * Dagger factory that produces a FilterManager through EditorModule.newFilterManager. create only
 * stores the four providers without calling them. Each get() then pulls the context, data service,
 * cache and params in that order and builds a new FilterManager, because the factory caches
 * nothing itself. The static newFilterManager adds a null check around the module call, so a null
 * result becomes an exception carrying Dagger's @Provides message instead of reaching callers.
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

public final class EditorModule_NewFilterManagerFactory implements Factory<FilterManager> {
    private static transient IpChange $ipChange;
    private final Provider<Context> contextProvider;
    private final Provider<DownloadableContentCache> getDownloadableContentCacheProvider;
    private final Provider<TaopaiParams> getParamsProvider;
    private final Provider<DataService> getServiceProvider;

    static {
        ReportUtil.addClassCallTime(469567224);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Parameters arrive as context, data service, cache, params; note that the data service lands
     * in getServiceProvider.
     */
    public EditorModule_NewFilterManagerFactory(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        this.contextProvider = contextProvider;
        this.getServiceProvider = dataServiceProvider;
        this.getDownloadableContentCacheProvider = cacheProvider;
        this.getParamsProvider = paramsProvider;
    }

    @Override
    public FilterManager get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132430")) {
            return (FilterManager) change.ipc$dispatch("132430", new Object[]{this});
        }
        // Each call queries every provider again and creates a new FilterManager; any caching has
        // to come from a wrapper such as DoubleCheck.
        return newFilterManager(this.contextProvider.get(), this.getServiceProvider.get(), this.getDownloadableContentCacheProvider.get(), this.getParamsProvider.get());
    }

    /**
     * Static form of the constructor with the same parameter order.
     */
    public static EditorModule_NewFilterManagerFactory create(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCache> cacheProvider, Provider<TaopaiParams> paramsProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132418")) {
            return (EditorModule_NewFilterManagerFactory) change.ipc$dispatch("132418", new Object[]{contextProvider, dataServiceProvider, cacheProvider, paramsProvider});
        }
        return new EditorModule_NewFilterManagerFactory(contextProvider, dataServiceProvider, cacheProvider, paramsProvider);
    }

    public static FilterManager newFilterManager(Context context, DataService dataService, DownloadableContentCache downloadableContentCache, TaopaiParams taopaiParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132451")) {
            return (FilterManager) change.ipc$dispatch("132451", new Object[]{context, dataService, downloadableContentCache, taopaiParams});
        }
        // checkNotNull turns a null from the module method into an exception with this message.
        return Preconditions.checkNotNull(EditorModule.newFilterManager(context, dataService, downloadableContentCache, taopaiParams), "Cannot return null from a non-@Nullable @Provides method");
    }
}
