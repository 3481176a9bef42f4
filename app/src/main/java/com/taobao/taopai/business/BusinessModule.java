/*
 * Dagger module that provides the downloadable-content cache, the content catalog and an optional
 * extension module. The cache is a process-wide singleton, created lazily on the main thread over
 * the "dlc" cache directories. The catalog is built anew on each call around whatever cache it is
 * handed. The extension module comes from the uri in TaopaiParams through a factory fetched from
 * ExtensionModuleBootstrap, and any failure along that path yields null rather than an exception.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DefaultCacheStorage;
import com.taobao.taopai.dlc.DefaultDownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.embed.ExtensionModuleBootstrap;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.taobao.tixel.api.function.BiFunction;

import dagger.Provides;

import java.io.File;

@dagger.Module
public class BusinessModule {

    private static transient IpChange $ipChange;
    /**
     * Holds the single cache for the whole process once it is first requested. It is written only
     * on the main thread, which the thread check in getDownloadableContentCache enforces.
     */
    private static DownloadableContentCache sDownloadableContentCache;

    static {
        ReportUtil.addClassCallTime(2108358197);
    }

    @Provides
    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137610")) {
            return (DownloadableContentCache) ipChange.ipc$dispatch("137610", new Object[]{context});
        }

        // Restricting calls to the main thread lets the unsynchronized null check and assignment
        // below run without races.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException();
        }

        // Only the first call uses context. Later calls return the stored cache and ignore their
        // argument, even when it is a different Context.
        if (null == sDownloadableContentCache) {
            final File baseDirs[] = DirectoryLayout.getCacheDirsByType(context, "dlc");
            final DefaultCacheStorage storage = new DefaultCacheStorage(baseDirs);
            sDownloadableContentCache = new DefaultDownloadableContentCache(storage);
        }

        return sDownloadableContentCache;
    }

    @Provides
    static DownloadableContentCatalog getDownloadableContentCatalog(Context context, DataService DataService, DownloadableContentCache cache, TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137621")) {
            return (DownloadableContentCatalog) ipChange.ipc$dispatch("137621", new Object[]{context, DataService, cache, params});
        }
        // Nothing is kept here: every call constructs a fresh catalog, while the cache argument
        // may be a shared instance.
        return new DownloadableContentCatalog(
                context, DataService, cache,
                params.getContentChannelCode(),
                params.getProductTemplateId(),
                params.bizLine
        );
    }

    @Provides
    @Nullable
    static ExtensionModule getExtensionModule(Activity activity, TaopaiParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137629")) {
            return (ExtensionModule) ipChange.ipc$dispatch("137629", new Object[]{activity, params});
        }
        // Each early return below yields null, which the @Nullable marking permits: a missing uri,
        // a null parse result, a failed bootstrap lookup or no factory.
        if (null == params.uri) {
            return null;
        }

        final Uri uri = Uri.parse(params.uri);
        if (null == uri) {
            return null;
        }

        final BiFunction<ObjectLocator, Uri, ExtensionModule> factory;
        try {
            factory = ExtensionModuleBootstrap.getExtensionModuleFactory();
        } catch (Throwable ignored) {
            return null;
        }
        if (null == factory) {
            return null;
        }

        // The activity must implement ObjectLocator, or this cast throws ClassCastException.
        return factory.apply((ObjectLocator) activity, uri);
    }
}
