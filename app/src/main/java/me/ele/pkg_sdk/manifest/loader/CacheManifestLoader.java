/*
 * Reads the manifest stored for the loader's URL through ManifestCacheManager and parses its JSON
 * into a PrefetchConfig2, reporting whether a cached copy existed and when it was downloaded.
 */
package me.ele.pkg_sdk.manifest.loader;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import me.ele.pkg_sdk.manifest.ManifestCacheManager;
import me.ele.pkg_sdk.manifest.ManifestPrefetcher;
import me.ele.pkg_sdk.manifest.ManifestResult;
import me.ele.pkg_sdk.model.PrefetchConfig2;

public class CacheManifestLoader extends BaseManifestLoader {

    public CacheManifestLoader(String url) {
        super(url);
    }

    @NonNull
    @Override
    protected ManifestResult load(boolean fromPrefetch) {

        ManifestCacheManager manager = ManifestCacheManager.getInstance();
        PrefetchConfig2 manifest = null;
        boolean localExists = false;
        Long downloadTS = null;
        // With no manager instance, the result has localExists false and a null manifest and
        // timestamp.
        if (manager != null) {
            Uri collectionUri = Uri.parse(this.url);
            localExists = manager.isCached(collectionUri);
            if (localExists) {
                // The entry pairs manifest JSON with its download timestamp; localExists stays
                // true even if the entry is null or its JSON is empty, and manifest then stays
                // null.
                Pair<String, Long> cache = manager.lookupEntry(collectionUri, false, fromPrefetch);
                if (cache != null) {
                    String manifestJson = cache.first;
                    if (!TextUtils.isEmpty(manifestJson)) {
                        manifest = ManifestPrefetcher.parseManifest(manifestJson);
                    }
                    // The timestamp is kept even when the JSON was empty and nothing was parsed.
                    downloadTS = cache.second;
                }
            }
        }

        return new ManifestResult(localExists, manifest, downloadTS);
    }

}
