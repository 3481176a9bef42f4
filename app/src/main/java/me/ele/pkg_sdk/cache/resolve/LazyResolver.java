/*
 * Defers building a ManifestResult for a uri until getResult is first called, then hands back the
 * stored result; subclasses supply resolve().
 */
package me.ele.pkg_sdk.cache.resolve;

import androidx.annotation.NonNull;

import me.ele.pkg_sdk.cache.ManifestResult;

public abstract class LazyResolver {
    final String uri;
    ManifestResult result;

    public LazyResolver(@NonNull String uri) {
        this.uri = uri;
    }

    // Resolves once and keeps the result for later calls.
    @NonNull
    public ManifestResult getResult() {
        if (result == null) {
            synchronized (this) {
                // The second check inside the lock stops a thread that waited on the monitor from
                // resolving again after another thread has set result.
                if (result == null) {
                    result = resolve();
                }
            }
        }
        return result;
    }

    @NonNull
    protected abstract ManifestResult resolve();
}
