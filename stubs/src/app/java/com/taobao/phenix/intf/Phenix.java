/*
 * Stand-in for the image loader's Phenix: starts loads and keeps the memory cache. What it can
 * load is told in PhenixCreator: local images are decoded, remote ones fail with no network.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.loader.network.HttpLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Phenix {

    /** Set by the program when WebP is not to be asked of image servers; read by its loaders. */
    public static volatile boolean NO_USE_WEBP_FORMAT;

    private static final Phenix INSTANCE = new Phenix();

    private final HttpLoaderBuilder httpLoaderBuilder = new HttpLoaderBuilder();
    private final List<LocalSchemeHandler> schemeHandlers = new CopyOnWriteArrayList<>();

    private volatile Context context;
    private final LruCache<String, BitmapDrawable> memoryCache =
            new LruCache<String, BitmapDrawable>(32 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount();
                }
            };

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
        return this;
    }

    public Context applicationContext() {
        return context;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, null, url);
    }

    public PhenixCreator load(String module, String url) {
        return new PhenixCreator(this, module, url);
    }

    public void registerLocalSchemeHandler(LocalSchemeHandler handler) {
        if (handler != null) {
            schemeHandlers.add(handler);
        }
    }

    /** The registered handler that reads {@code uri}, or null. */
    LocalSchemeHandler schemeHandlerFor(String uri) {
        for (LocalSchemeHandler handler : schemeHandlers) {
            if (handler.isSupported(uri)) {
                return handler;
            }
        }
        return null;
    }

    public PrefetchCreator preload(String module, List<String> urls) {
        return new PrefetchCreator(this, module, urls);
    }

    private volatile com.taobao.phenix.request.ImageFlowMonitor imageFlowMonitor;

    /** The monitor told of each stage of image loads, or null when none is set. */
    public com.taobao.phenix.request.ImageFlowMonitor getImageFlowMonitor() {
        return imageFlowMonitor;
    }

    public void setImageFlowMonitor(com.taobao.phenix.request.ImageFlowMonitor monitor) {
        this.imageFlowMonitor = monitor;
    }

    public HttpLoaderBuilder httpLoaderBuilder() {
        return httpLoaderBuilder;
    }

    private final BytesPoolBuilder bytesPoolBuilder = new BytesPoolBuilder();

    public BytesPoolBuilder bytesPoolBuilder() {
        return bytesPoolBuilder;
    }

    /** Makes the one byte-array pool that decoding shares, 1 MB by default. */
    public static class BytesPoolBuilder {
        private int maxSize = 1024 * 1024;
        private com.taobao.tcommon.core.BytesPool pool;

        public BytesPoolBuilder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public synchronized com.taobao.tcommon.core.BytesPool build() {
            if (pool == null) {
                pool = new com.taobao.tcommon.core.BytesPool(maxSize);
            }
            return pool;
        }
    }

    HttpLoader httpLoader() {
        return httpLoaderBuilder.loader;
    }

    /** Ends the set-up; the stand-in has nothing more to build. */
    public void build() {
    }

    public boolean isGenericTypeCheckEnabled() {
        return false;
    }

    /** Drops the URL's images, of every size, from the memory cache. */
    public boolean clearCache(String url) {
        boolean removed = false;
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.startsWith(url + '#')) {
                memoryCache.remove(key);
                removed = true;
            }
        }
        return removed;
    }

    public void clearAll() {
        memoryCache.evictAll();
    }

    /** Holds the program's network fetcher, through which remote images are loaded. */
    public static class HttpLoaderBuilder {

        private volatile HttpLoader loader;

        public HttpLoaderBuilder with(HttpLoader loader) {
            this.loader = loader;
            return this;
        }

        public HttpLoader build() {
            return loader;
        }
    }

    BitmapDrawable cached(String key) {
        return memoryCache.get(key);
    }

    void cache(String key, BitmapDrawable drawable) {
        memoryCache.put(key, drawable);
    }
}
