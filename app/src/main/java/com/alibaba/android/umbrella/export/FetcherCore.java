package com.alibaba.android.umbrella.export;

import androidx.annotation.NonNull;

/**
 * Keeps one service of the given type; the first get makes it through the callback.
 */
public class FetcherCore<T> {

    private final Class<T> type;
    private volatile T service;

    public FetcherCore(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }

    public T get(@NonNull FetchCallback<T> callback) {
        if (service == null) {
            synchronized (this) {
                if (service == null) {
                    service = callback.call();
                }
            }
        }
        return service;
    }

    public interface FetchCallback<T> {
        @NonNull
        T call();
    }
}
