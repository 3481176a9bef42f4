/*
 * Supplies a DownloadableContentCache to the dependency graph by pulling a Context from
 * contextProvider and passing it to BusinessFragmentModule.getDownloadableContentCache. Each get()
 * call asks the provider again, so any reuse of the cache has to come from the module method, not
 * from this class. The static getDownloadableContentCache turns a null result into a
 * NullPointerException that carries the given message.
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

public final class BusinessFragmentModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {

    /**
     * When this is set and reports support for a method's id, that method forwards its arguments
     * to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private final Provider<Context> contextProvider;

    static {
        ReportUtil.addClassCallTime(-1208955453);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * The provider is only stored here, so no Context is resolved until get() runs.
     */
    public BusinessFragmentModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DownloadableContentCache get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136428")) {
            return (DownloadableContentCache) ipChange.ipc$dispatch("136428", new Object[]{this});
        }
        // The Context is fetched fresh on every call rather than once at construction.
        return getDownloadableContentCache(contextProvider.get());
    }

    public static BusinessFragmentModule_GetDownloadableContentCacheFactory create(
            Provider<Context> contextProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136417")) {
            return (BusinessFragmentModule_GetDownloadableContentCacheFactory) ipChange.ipc$dispatch("136417", new Object[]{contextProvider});
        }
        return new BusinessFragmentModule_GetDownloadableContentCacheFactory(contextProvider);
    }

    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136445")) {
            return (DownloadableContentCache) ipChange.ipc$dispatch("136445", new Object[]{context});
        }
        return Preconditions.checkNotNull(BusinessFragmentModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
