/*
 * Loads a manifest at most once per loader instance and keeps it, so repeated resolve calls return
 * the same ManifestResult; subclasses supply load.
 */
package me.ele.pkg_sdk.manifest.loader;

import androidx.annotation.NonNull;

import me.ele.pkg_sdk.manifest.ManifestResult;

public abstract class BaseManifestLoader {

    final String url;

    ManifestResult result;

    public BaseManifestLoader(String url) {
        this.url = url;
    }

    @NonNull
    public ManifestResult resolve(boolean fromPrefetch) {

        // Double-checked lock: the first caller runs load while holding the monitor, and later
        // callers return the stored result, so their fromPrefetch argument has no effect.
        if (result == null) {
            synchronized (this) {
                if (result == null) {
                    result = load(fromPrefetch);
                }
            }
        }

        return result;
    }

    @NonNull
    protected abstract ManifestResult load(boolean fromPrefetch);

}
