/*
 * Base for cache result callbacks: success carries the typed value, failure carries a non-null
 * Exception, and sync is fixed at construction.
 */
package me.ele.warlock.cache.callback;

import androidx.annotation.NonNull;

public abstract class CacheCallback<CACHE> {
    public final boolean sync;

    protected CacheCallback(boolean sync) {
        this.sync = sync;
    }

    public abstract void onSuccess(CACHE cache);
    public abstract void onError(@NonNull Exception e);
}
