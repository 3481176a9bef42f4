/*
 * Fetches the manifest for a URL and key through the shared ManifestPrefetcher and wraps the
 * returned manifest, timestamp and error code in a ManifestResult.
 */
package me.ele.pkg_sdk.manifest.loader;

import androidx.annotation.NonNull;

import me.ele.pkg_sdk.manifest.ManifestPrefetcher;
import me.ele.pkg_sdk.manifest.ManifestResult;

public class ServerManifestLoader extends BaseManifestLoader {

    private final String key;

    public ServerManifestLoader(String url, String key) {
        super(url);
        this.key = key;
    }

    @NonNull
    @Override
    protected ManifestResult load(boolean fromPrefetch) {

        ManifestPrefetcher.PrefetchResult result = ManifestPrefetcher.getInstance().loadManifest(url, key);
        // localExists is true only when result.manifest is non-null, meaning a manifest was
        // obtained; fromPrefetch plays no part here.
        return new ManifestResult(result.manifest != null, result.manifest, result.timestamp, result.errorCode);
    }

}
