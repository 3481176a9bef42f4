/*
 * Builds a ManifestResult from the ManifestPrefetcher singleton's fetch for this uri and key,
 * copying its manifest, timestamp and error code.
 */
package me.ele.pkg_sdk.cache.resolve;

import androidx.annotation.NonNull;

import me.ele.pkg_sdk.cache.ManifestPrefetcher;
import me.ele.pkg_sdk.cache.ManifestResult;

/**
 * Resolves the Uri through the {@link ManifestPrefetcher} using the given key.
 */
public class MemoryCacheResolver extends LazyResolver {

    private final String key;

    public MemoryCacheResolver(@NonNull String uri, @NonNull String key) {
        super(uri);
        this.key = key;
    }

    @NonNull
    @Override
    protected ManifestResult resolve() {
        ManifestPrefetcher.PrefetchResult result = ManifestPrefetcher.getInstance().fetchManifest(uri, key);
        // The first argument is true only when the fetch returned a manifest; the error code is
        // passed on unchanged either way.
        return new ManifestResult(result.manifest != null, result.manifest, result.timestamp, result.errorCode);
    }
}
