/*
 * Supplies the DownloadableContentCache to the graph by fetching a Context from contextProvider
 * and calling BusinessModule.getDownloadableContentCache with it. That method keeps one static
 * cache and throws CalledFromWrongThreadException off the main thread, so get() must also run on
 * the main thread and returns the same instance each time. Preconditions.checkNotNull rejects a
 * null result with a NullPointerException.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusinessModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {

    /**
     * When this is set and reports support for a method's id, that method forwards its arguments
     * to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private final Provider<Context> contextProvider;

    static {
        ReportUtil.addClassCallTime(841989427);
        ReportUtil.addClassCallTime(-1220739);
    }

    public BusinessModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DownloadableContentCache get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138120")) {
            return (DownloadableContentCache) ipChange.ipc$dispatch("138120", new Object[]{this});
        }
        // The Context is still fetched on every call, even though only the first call uses it to
        // construct the cache.
        return getDownloadableContentCache(contextProvider.get());
    }

    public static BusinessModule_GetDownloadableContentCacheFactory create(
            Provider<Context> contextProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138113")) {
            return (BusinessModule_GetDownloadableContentCacheFactory) ipChange.ipc$dispatch("138113", new Object[]{contextProvider});
        }
        return new BusinessModule_GetDownloadableContentCacheFactory(contextProvider);
    }

    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138128")) {
            return (DownloadableContentCache) ipChange.ipc$dispatch("138128", new Object[]{context});
        }
        return Preconditions.checkNotNull(BusinessModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
