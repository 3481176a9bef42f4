package me.ele.warlock.cache.callback;

import androidx.annotation.NonNull;

/**
 * Receives the value an asynchronous cache read finds, or why the read failed; an error the cache
 * reports arrives as a failure.
 */
public abstract class GetCallback<CACHE> extends ValueCallback2<CACHE> {

    public GetCallback() {
        super(false);
    }

    public abstract void onFailure(@NonNull Exception e);

    @Override
    public void onError(@NonNull Exception e) {
        onFailure(e);
    }
}
