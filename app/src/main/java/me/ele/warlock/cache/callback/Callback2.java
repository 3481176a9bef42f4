/*
 * Abstract callback that receives either a cached value or an exception, with a synchronous flag
 * fixed at construction.
 */
package me.ele.warlock.cache.callback;

import androidx.annotation.NonNull;

public abstract class Callback2<CACHE> {
    public final boolean synchronous;

    protected Callback2(boolean synchronous) {
        this.synchronous = synchronous;
    }

    public abstract void onError(@NonNull Exception e);

    public abstract void onSuccess(CACHE cache);
}
