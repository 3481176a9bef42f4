/*
 * Entry point that takes commands as a SparseArray and forwards them to an ImageLoader2 built from
 * the given or a default configuration. Index 0 of the array holds an int command id, and later
 * indices hold its arguments. The commands open a request builder, trim cached components by a
 * percentage, or read stored entries. Trimming is split in two: notifyStart trims engines and data
 * sources, and notifyProgress trims loaders. Entry lookups resolve a cache key first, using an
 * explicit key when one is given and otherwise deriving one from the URL through UrlKeyGenerator.
 */
package com.lorradex.core;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.bridge3.AccessLevel;
import com.lorradex.bridge3.Builder;
import com.lorradex.bridge3.BuilderProxy;
import com.lorradex.bridge3.EntryInvalidator;
import com.lorradex.bridge3.Loader;
import com.lorradex.bridge3.RequestQueue;
import com.lorradex.bridge3.Trimmable;
import com.lorradex.keys.UrlKeyGenerator;
import com.lorradex.meta.VersionInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.function.Function;

@VersionInfo({0, 1, 957, 57})
@ATSKeep
public class RemoteBridge
        implements AccessLevel, Function {
    public volatile ImageLoader2 loader;

    public RemoteBridge(RequestQueue config) {
        if (config == null) {
            // A null config is replaced by ServiceContainer.create(), and the default disk cache
            // is always initialised because true is passed.
            config = ServiceContainer.create();
        }
        loader = new ImageLoader2(config, true);
    }

    @Override
    public Object apply(Object o) {
        SparseArray t = (SparseArray) o;
        // Ids 2 to 4 expect a Double at index 1, and ids 6 to 8 expect Strings from index 1
        // onward; trim and clear commands and any unknown id return null.
        int id = (int) t.get(0);
        switch (id) {
            case 1:
                Builder builder = open((String) t.get(1));
                // A null builder is returned as null rather than wrapped.
                return builder != null ? new BuilderProxy(builder) : builder;
            case -1:
                clearMemory();
                break;
            case 2:
                notifyAll(((Double) t.get(1)).doubleValue());
                break;
            case 3:
                notifyStart(((Double) t.get(1)).doubleValue());
                break;
            case 4:
                notifyProgress(((Double) t.get(1)).doubleValue());
                break;
            case 5:
                clearAll();
                break;
            case 6:
                return openStream((String) t.get(1), (String) t.get(2));
            case 7:
                return openStreamWithKey((String) t.get(1), (String) t.get(2), (String) t.get(3));
            case 8:
                return hasEntry((String) t.get(1), (String) t.get(2), (String) t.get(3));
        }
        return null;
    }

    private void clearMemory() {
        // Clearing memory trims engines and data sources with a percent of 0 but leaves loaders
        // untouched.
        notifyStart(0);
    }

    @Override
    public Builder open(String url) {
        return new ImageRequest2.Builder(loader)
                .url(url);
    }

    @Override
    public void notifyAll(double percent) {
        notifyStart(percent);
        notifyProgress(percent);
    }

    @Override
    public void notifyStart(double percent) {
        if (loader == null) {
            return;
        }
        notifyCollection(loader.getEngines(), percent);
        notifyCollection(loader.getDataSources(), percent);
    }

    @Override
    public void notifyProgress(double percent) {
        if (loader == null) {
            return;
        }
        notifyCollection(loader.getLoaders(), percent);
    }

    private void notifyCollection(Collection<? extends Trimmable> engines, double percent) {
        if (engines == null) {
            return;
        }
        for (Trimmable engine : engines) {
            engine.trim(percent);
        }
    }

    @Override
    public void clearAll() {
        // Loaders are trimmed before engines and data sources here, the reverse of the order in
        // notifyAll.
        notifyProgress(0);
        notifyStart(0);
    }

    @Override
    public InputStream openStream(String url, String key) {
        if (loader == null) {
            return null;
        }
        // 优先key策略
        if (TextUtils.isEmpty(key)) {
            // 仅url才进行计算
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            key = UrlKeyGenerator.generate(url);
        }
        // Data sources are searched before loaders, and the first non-null hit wins; HashMap value
        // order decides which source is tried first.
        Collection<EntryInvalidator> sources = loader.getDataSources();
        if (sources != null) {
            for (EntryInvalidator source : sources) {
                byte[] data = source.read(key);
                if (data != null) {
                    // Bytes from a data source are wrapped in an in-memory stream, while a
                    // loader's stream is returned as it is.
                    return new ByteArrayInputStream(data);
                }
            }
        }
        Collection<Loader> loaders = loader.getLoaders();
        if (loaders != null) {
            for (Loader loader : loaders) {
                InputStream stream = loader.open(key);
                if (stream != null) {
                    return stream;
                }
            }
        }
        return null;
    }

    @Override
    public InputStream openStreamWithKey(String url, String key, String path) {
        if (loader == null) {
            return null;
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // 优先key策略
        if (TextUtils.isEmpty(key)) {
            // 仅url才进行计算
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            key = UrlKeyGenerator.generate(url);
        }
        // this.loader is needed because the local declared here shadows the field; the loader for
        // the path is created and cached if it is absent.
        Loader loader = this.loader.getLoaderForFile(path);
        if (loader != null) {
            return loader.open(key);
        }
        return null;
    }

    @Override
    public boolean hasEntry(String url, String key, String path) {
        if (loader == null) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // 优先key策略
        if (TextUtils.isEmpty(key)) {
            // 仅url才进行计算
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            key = UrlKeyGenerator.generate(url);
        }
        Loader loader = this.loader.getLoaderForFile(path);
        if (loader != null) {
            // Presence is checked only through the path's loader, and data sources are not
            // consulted, unlike openStream.
            return loader.exists(key);
        }
        return false;
    }
}
