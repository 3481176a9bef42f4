/*
 * Decides where a Weex card template comes from and loads it: the template manager's cache,
 * bundles packed under the app's "weex" assets folder, or a download. hasCache2 asks the template
 * manager whether a URL is cached. hasAssetsCache lists the assets folder once and then answers
 * from that set. readAssetBytes uses the set, and a small in-memory cache, to return a bundle's
 * raw bytes. loadTemplates starts the kernels and then downloads a single template or loads it
 * from cache, in either lazy or blocking mode, within a fixed timeout.
 */
package me.ele.muise.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.collection.LruCache;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex.inspector.WeexInspector;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import me.ele.base.BaseApplication;

@SuppressLint("RestrictedApi")
public class WeexCacheManager {
    /**
     * Timeout in milliseconds, passed to both the lazy and the synchronous download calls in
     * loadTemplates.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final String ASSETS_DIR = "weex";
    private static final String EXTENSION = ".wlm";
    /**
     * Names of the files in the assets folder, filled once by hasAssetsCache; it stays null while
     * listing has not yet succeeded.
     */
    private static CopyOnWriteArraySet<String> assetNames;
    /**
     * Holds the bytes of up to three asset bundles, keyed by asset path. The cache counts entries,
     * not bytes, because no sizeOf is overridden.
     */
    private final static LruCache<String, byte[]> byteCache = new LruCache<>(3);

    @WorkerThread
    public static boolean hasCache2(@NonNull String url) {
        // The inspector's cache-disabled flag is cleared before the first lookup, so the check
        // normally runs with caching on.
        WeexInspector.setCacheDisabled(false);

        boolean r = MUSTemplateManager.getInstance().hasCache(url);
        boolean cacheDisable = WeexInspector.cacheDisabled();
        // Retry once with the inspector cache re-enabled.
        if (!r && cacheDisable) {
            MUSLog.i("WeexCacheManager","hasCache false,url="+ url +";cacheDisable:"+cacheDisable);
            WeexInspector.setCacheDisabled(false);
            r = MUSTemplateManager.getInstance().hasCache(url);
        }
        return r;
    }

    /**
     * Lazily lists the assets folder under a class lock with a second null check, so only one
     * thread does the listing. The set is published only after it is fully built. If listing
     * throws, the field stays null, this call returns false, and the next call tries again.
     */
    @WorkerThread
    public static boolean hasAssetsCache(@NonNull Context context, @NonNull String pageName) {
        if (assetNames == null) {
            synchronized (WeexCacheManager.class) {
                if (assetNames == null) {
                    try {
                        CopyOnWriteArraySet<String> t = new CopyOnWriteArraySet<>();
                        t.addAll(Arrays.asList(context.getAssets().list(ASSETS_DIR)));
                        assetNames = t;
                    } catch (Throwable t) {
                        TLog.logw("MUISE", "WeexCacheManager", "hasAssetsCache error:" + Log.getStackTraceString(t));
                    }
                }
            }
        }
        // Reads the shared field once, so the null check and the lookup use the same set.
        CopyOnWriteArraySet<String> names = assetNames;
        return names != null && names.contains(pageName + EXTENSION);
    }

    /**
     * Must run off the main thread, because the synchronous path blocks for up to TIMEOUT_MS.
     */
    @WorkerThread
    public static IMUSTemplateManager.TemplateTasksResult loadTemplates(TemplateRequest req, boolean lazy) {
        // Kernels are started before the null check, so even a null request triggers
        // initialisation.
        MuiseInstanceManager.initKernels(BaseApplication.get());
        if (req == null) {
            // A null request gets an empty result rather than null.
            return new IMUSTemplateManager.TemplateTasksResult();
        }
        List<IMUSTemplateManager.DownloadTask> downloadTasks = new ArrayList<>();
        IMUSTemplateManager.DownloadTask task = new IMUSTemplateManager.DownloadTask(req.url,
                req.pageName,
                req.version);

        downloadTasks.add(task);

        MUSMonitorInfo formatedMonitorInfo = new MUSMonitorInfo();
        formatedMonitorInfo.setBundleUrl(
                "eleme://hybrid_weex_card?page_name="
                        + req.pageName);
        formatedMonitorInfo.setPageName(req.pageName);
        return lazy ? MUSTemplateManager.getInstance().lazyDownloadOrLoadCache(downloadTasks, TIMEOUT_MS, formatedMonitorInfo) :
                MUSTemplateManager.getInstance().syncDownloadOrLoadCache(downloadTasks, TIMEOUT_MS, formatedMonitorInfo);
    }

    /**
     * Returns the bundle bytes for a page from the app's assets, or null. It returns null when the
     * "card_use_assets" config is anything other than "true" (case-insensitive, default "true"),
     * when the asset is not listed, or when reading fails.
     */
    public static byte[] readAssetBytes(Context context, String pageName) {
        if (!"true".equalsIgnoreCase(
                WeexAdapterFactory
                        .getConfigAdapter()
                        .getConfig("weexv2_option_abconfig",
                                "card_use_assets",
                                "true"))
        ) {
            return null;
        }
        if (hasAssetsCache(context, pageName)) {
            // For page "home" this gives "weex/home.wlm", the same name hasAssetsCache looked for.
            String bundlePath = ASSETS_DIR + File.separator + pageName + EXTENSION;
            if (byteCache.get(bundlePath) != null) {
                return byteCache.get(bundlePath);
            }
            InputStream is = null;
            byte[] r = null;
            try {
                is = context.getAssets().open(bundlePath);
                // The buffer is sized from available() and filled with one read call.
                int size = is.available();
                r = new byte[size];
                is.read(r);
                // Empty results are not cached, so a later call reads the asset again.
                if (r.length > 0) byteCache.put(bundlePath, r);
            } catch (Throwable t) {
                TLog.logw("MUISE", "WeexInstanceManager", "getBytesFromAssets error:" + Log.getStackTraceString(t));
            } finally {
                if (is != null) {
                    try { is.close(); } catch (Throwable ignored) {}
                }
            }
            return r;
        }
        return null;
    }

    @WorkerThread
    public static void clearCache() {
        MUSTemplateManager.getInstance().clearAllCache();
    }

    /**
     * Describes one template to load. pageName and url are required, and version may be null.
     */
    public static class TemplateRequest {
        public String pageName;
        public String url;
        public String version;

        public TemplateRequest(@NonNull String pageName, @NonNull String url, @Nullable String version) {
            this.pageName = pageName;
            this.url = url;
            this.version = version;
        }
    }
}
