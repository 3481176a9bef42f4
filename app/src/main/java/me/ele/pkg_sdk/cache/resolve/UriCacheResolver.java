/*
 * Builds a ManifestResult from the PkgManifestCacheManager entry for the uri string: it checks
 * whether the uri is cached, reads the stored manifest text and timestamp, and parses the text
 * with ManifestPrefetcher.parseManifest.
 */
package me.ele.pkg_sdk.cache.resolve;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import me.ele.pkg_sdk.cache.ManifestPrefetcher;
import me.ele.pkg_sdk.cache.ManifestResult;
import me.ele.pkg_sdk.cache.PkgManifestCacheManager;
import me.ele.pkg_sdk.model.PrefetchManifest;

public class UriCacheResolver extends LazyResolver {

    public UriCacheResolver(@NonNull String uri) {
        super(uri);
    }

    @NonNull
    @Override
    protected ManifestResult resolve() {
        boolean cached = false;
        Long timestamp = null;
        PrefetchManifest result = null;
        PkgManifestCacheManager manifestCacheManager = PkgManifestCacheManager.getInstance();

        // With no cache manager instance, the result reports not cached, with null manifest and
        // timestamp.
        if (manifestCacheManager != null) {
            Uri uri = Uri.parse(this.uri);
            cached = manifestCacheManager.isCached(uri);

            if (cached) {
                Pair<String, Long> cacheEntry = manifestCacheManager.getCacheEntry(uri);

                if (cacheEntry != null) {
                    String manifest = cacheEntry.first;
                    // Empty text still leaves cached true and keeps the timestamp but gives a null
                    // manifest, so cached alone does not promise a manifest.
                    result = TextUtils.isEmpty(manifest) ? null : ManifestPrefetcher.parseManifest(manifest);
                    timestamp = cacheEntry.second;
                }
            }
        }

        return new ManifestResult(cached, result, timestamp);
    }
}
