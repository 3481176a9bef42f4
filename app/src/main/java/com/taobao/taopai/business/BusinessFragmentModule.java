/*
 * Dagger module giving a fragment graph its downloadable-content services and an optional
 * extension module. The content cache is a single static instance, created lazily on the main
 * thread over the "dlc" cache directories; each catalog request builds a new
 * DownloadableContentCatalog over that cache using the channel code, template id and biz line from
 * TaopaiParams. The extension module comes from a bootstrap factory applied to the params' uri and
 * is null whenever any step of that lookup fails.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
public class BusinessFragmentModule {
    private static transient IpChange $ipChange;

    /**
     * Shared by all callers once set and only written on the main thread, which keeps the
     * unsynchronised lazy creation below from racing.
     */
    private static DownloadableContentCache sDownloadableContentCache;

    static {
        ReportUtil.addClassCallTime(1206384549);
    }

    @Provides
    public static DownloadableContentCache getDownloadableContentCache(final Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132862")) {
            return (DownloadableContentCache) change.ipc$dispatch("132862", new Object[]{context});
        }
        // Rejecting other threads makes the check-then-create below single-threaded, so at most
        // one cache is built.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException();
        }
        // The context is only used on the first call; later callers get the existing cache
        // whatever context they pass.
        if (null == sDownloadableContentCache) {
            final File[] roots = DirectoryLayout.getCacheDirsByType(context, "dlc");
            final DefaultCacheStorage cacheStorage = new DefaultCacheStorage(roots);
            sDownloadableContentCache = new DefaultDownloadableContentCache(cacheStorage);
        }
        return sDownloadableContentCache;
    }

    @Provides
    static DownloadableContentCatalog getDownloadableContentCatalog(
            Context context,
            DataService dataService,
            DownloadableContentCache cache,
            TaopaiParams taopaiParams
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132875")) {
            return (DownloadableContentCatalog) change.ipc$dispatch("132875",
                    new Object[]{context, dataService, cache, taopaiParams});
        }
        // A fresh catalog is built per injection, while the cache passed in is the shared static
        // one.
        return new DownloadableContentCatalog(
                context,
                dataService,
                cache,
                taopaiParams.getContentChannelCode(),
                taopaiParams.getProductTemplateId(), taopaiParams.bizLine
        );
    }

    @Provides
    @Nullable
    static ExtensionModule getExtensionModule(
            Fragment fragment,
            TaopaiParams taopaiParams
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132890")) {
            return (ExtensionModule) change.ipc$dispatch("132890", new Object[]{fragment, taopaiParams});
        }
        // Without a uri there is nothing to give the factory, so no extension is offered.
        if (taopaiParams.uri == null) {
            return null;
        }

        Uri uri = Uri.parse(taopaiParams.uri);
        if (uri == null) {
            return null;
        }

        BiFunction<ObjectLocator, Uri, ExtensionModule> factory;
        // Any Throwable from the bootstrap, errors included, is swallowed and treated as no
        // extension being available.
        try {
            factory = ExtensionModuleBootstrap.getExtensionModuleFactory();
        } catch (Throwable ex) {
            return null;
        }
        if (null == factory) {
            return null;
        }

        // The fragment must implement ObjectLocator; otherwise this cast throws ClassCastException
        // instead of returning null.
        return factory.apply((ObjectLocator) fragment, uri);
    }

}
