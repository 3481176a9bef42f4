/*
 * Central registry for one image-loading configuration. It lazily creates engines, data sources
 * and loaders and caches them per request key. It also keeps single shared instances of the
 * decoder, cache policy, executor and downloader. Each create method first asks the RequestQueue
 * config for a custom instance and falls back to a library default only when that returns null.
 * The per-key get methods use DiskCache2.getDefault() in place of a null request, so the default
 * cache set up by the constructor matters to them. RemoteBridge reads the cached collections to
 * trim them and to look up stored entries.
 */
package com.lorradex.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorradex.bridge3.Downloader;
import com.lorradex.bridge3.EntryHandle;
import com.lorradex.bridge3.EntryInvalidator;
import com.lorradex.bridge3.ExecutorProvider;
import com.lorradex.bridge3.KeyCodec;
import com.lorradex.bridge3.LoadRequest;
import com.lorradex.bridge3.Loader;
import com.lorradex.bridge3.RequestHandler;
import com.lorradex.bridge3.RequestQueue;
import com.lorradex.defaults.ExecutorFactory;
import com.lorradex.defaults.KeyCodecFactory;
import com.lorradex.disk.DiskCache2;
import com.lorradex.factory.DataSourceFactory;
import com.lorradex.factory.EngineFactory;
import com.lorradex.http5.FetcherFactory;
import com.lorradex.loader.LoaderImpl;
import com.lorradex.meta.VersionInfo;
import com.lorradex.options.DisplayOptions;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

@VersionInfo({0, 1, 957, 67})
public class ImageLoader2 {
    // Source of every custom override; each create method consults it whenever a new component is
    // built.
    public final RequestQueue config;
    // Pending requests grouped by a string key; this is the only concurrent map here, while the
    // three caches below are plain HashMaps.
    public Map<String, List<ImageRequest2>> pendingRequests = new ConcurrentHashMap<>();
    // Keyed by LoadRequest.getKey().toString(); an entry is created on first lookup and reused
    // afterwards, and this class never removes entries.
    public Map<String, EntryHandle> engines = new HashMap<>();
    public Map<String, EntryInvalidator> dataSources = new HashMap<>();

    public Map<String, Loader> loaders = new HashMap<>();
    public ExecutorService executorService;
    public KeyCodec cachePolicy;
    public RequestHandler decoder;
    public Downloader downloader;

    /**
     * 创建图片加载器
     *
     * @param config           加载器配置
     * @param useDefaultDevice 是否使用默认设备缓存
     */
    public ImageLoader2(RequestQueue config, boolean useDefaultDevice) {
        this.config = Requires.requireNonNull(config);
        // When requested, the disk cache is initialised with the config's cache directory, which
        // the get methods below use as their fallback request.
        if (useDefaultDevice) {
            DiskCache2.init(config.getCacheDir());
        }
    }

    public Collection<EntryHandle> getEngines() {
        return engines.values();
    }

    public Collection<EntryInvalidator> getDataSources() {
        return dataSources.values();
    }

    public Collection<Loader> getLoaders() {
        return loaders.values();
    }

    public EntryHandle getEngine(LoadRequest request) {
        if (request == null) {
            // A null request means the default disk cache, so every null caller shares one cached
            // engine.
            request = DiskCache2.getDefault();
        }
        String key = request.getKey().toString();
        EntryHandle engine = engines.get(key);
        if (engine == null) {
            // Create and store on a miss, so two requests whose keys have equal strings share the
            // same engine.
            engine = createEngine(request);
            engines.put(key, engine);
        }
        return engine;
    }

    private EntryHandle createEngine(LoadRequest request) {
        // A custom engine is wrapped by EngineFactory rather than returned directly, unlike the
        // custom data source and loader.
        EntryHandle engine = config.getCustomEngine();
        if (engine != null) {
            return EngineFactory.create(engine);
        }
        return EngineFactory.create(request.getEngineType());
    }

    public EntryInvalidator getDataSource(LoadRequest request) {
        if (request == null) {
            request = DiskCache2.getDefault();
        }
        String key = request.getKey().toString();
        EntryInvalidator source = dataSources.get(key);
        if (source == null) {
            source = createDataSource(request);
            dataSources.put(key, source);
        }
        return source;
    }

    private EntryInvalidator createDataSource(LoadRequest request) {
        // When a custom data source is configured, that same instance is returned for every key,
        // so each key in the map points at it.
        EntryInvalidator audioSource = config.getCustomDataSource();
        if (audioSource != null) {
            return audioSource;
        }
        return DataSourceFactory.create(request.getSourceType());
    }

    public Loader getLoader(LoadRequest request) {
        if (request == null) {
            request = DiskCache2.getDefault();
        }
        String key = request.getKey().toString();
        Loader loader = loaders.get(key);
        if (loader == null) {
            loader = createLoader(request);
            loaders.put(key, loader);
        }
        return loader;
    }

    public Loader getLoaderForFile(String path) {
        // Builds a request from the file path through DiskCache2.fromFile, so repeated calls for
        // the same file reuse the loader cached under its key.
        return getLoader(DiskCache2.fromFile(new File(path)));
    }

    private Loader createLoader(LoadRequest request) {
        Loader loader = config.getCustomLoader();
        if (loader != null) {
            return loader;
        }
        // The executor is resolved once, when the loader is created, and passed into LoaderImpl.
        return new LoaderImpl(request.getKey(), request.getType(), getExecutorService());
    }

    public RequestHandler getDecoder() {
        // Created on first call and kept for the lifetime of this loader.
        if (decoder == null) {
            decoder = createDecoder();
        }
        return decoder;
    }

    private RequestHandler createDecoder() {
        RequestHandler decoder = config.getCustomDecoder();
        return decoder == null ? FetcherFactory.create() : decoder;
    }

    public KeyCodec getCachePolicy() {
        if (cachePolicy == null) {
            cachePolicy = createCachePolicy();
        }
        return cachePolicy;
    }

    private KeyCodec createCachePolicy() {
        KeyCodec codec = config.getCustomCachePolicy();
        if (codec != null) {
            return codec;
        }
        return KeyCodecFactory.create();
    }

    public ExecutorService getExecutorService() {
        // An executor from the provider wins on every call and is not cached, so the provider may
        // return a different executor each time; only the fallback below is cached.
        ExecutorProvider provider = config.getExecutorProvider();
        if (provider != null) {
            ExecutorService service = provider.getExecutor();
            if (service != null) {
                return service;
            }
        }
        if (executorService == null) {
            executorService = createExecutorService();
        }
        return executorService;
    }

    private ExecutorService createExecutorService() {
        // Fallback order: the executor set directly on the config, then ExecutorFactory's default.
        ExecutorService service = config.getExecutorService();
        if (service != null) {
            return service;
        }
        return ExecutorFactory.create();
    }

    public Map<String, List<ImageRequest2>> getPendingRequests() {
        return pendingRequests;
    }

    public DisplayOptions createRequestOptions(ImageRequest2 request) {
        // A null scale type or bitmap config is replaced with the DisplayOptions default;
        // placeholder, error id and retry values are copied unchanged.
        ImageView.ScaleType scaleType = request.getScaleType();
        if (scaleType == null) {
            scaleType = DisplayOptions.DEFAULT_SCALE_TYPE;
        }
        Bitmap.Config config = request.getBitmapConfigValue();
        if (config == null) {
            config = DisplayOptions.DEFAULT_BITMAP_CONFIG;
        }
        return new DisplayOptions(request.getPlaceholderId(), request.getErrorId(),
                scaleType, config, request.getMaxRetry(), request.getRetryCount());
    }

    public Downloader getDownloader() {
        if (downloader == null) {
            downloader = createDownloader();
        }
        return downloader;
    }

    private Downloader createDownloader() {
        Downloader downloader = config.getCustomDownloader();
        // Without a custom downloader, an AdDislikeImpl becomes the shared default.
        return downloader == null ? new AdDislikeImpl() : downloader;
    }
}
