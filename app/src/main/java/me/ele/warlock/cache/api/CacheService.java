/*
 * Declares the cache contract shared by the primary and secondary services. Calls are scoped by a
 * business code, and most also take a key. Reads come as a direct get or a callback-based
 * getAsync, and writes as put, which reports through a ResultCallback, or putSimple, which takes
 * no callback. Existence checks and clearing report through a BooleanCallback. Optional TypedKey
 * values pair an integer code with an expected value class.
 */
package me.ele.warlock.cache.api;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.warlock.cache.callback.BooleanCallback;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ResultCallback;

public interface CacheService {

    /**
     * Limits annotated ints to the two mode constants below; with source retention it serves only
     * lint and compile-time checks, not runtime.
     */
    @IntDef({MODE_PRIMARY, MODE_SECONDARY})
    @Retention(RetentionPolicy.SOURCE)
    @interface Internal {
    }

    int MODE_PRIMARY = 1;
    int MODE_SECONDARY = 2;


    <CACHE> CACHE get(@NonNull String bizCode, @NonNull String key, @Nullable TypedKey<CACHE>... typedKeys);


    void remove(@NonNull String bizCode, @NonNull String key);

    <CACHE> void put(@NonNull String bizCode, @NonNull String key, @NonNull CACHE cache,
                     @NonNull ResultCallback<CACHE> callback, @Nullable TypedKey<CACHE>... typedKeys);

    <CACHE> void putSimple(@NonNull String bizCode, @NonNull String key, @NonNull CACHE cache,
                           @Nullable TypedKey<CACHE>... typedKeys);


    void exists(@NonNull String bizCode, @NonNull String key, @NonNull BooleanCallback callback);

    <CACHE> void getAsync(@NonNull String bizCode, @NonNull String key,
                          @NonNull CacheCallback<CACHE> callback, @Nullable TypedKey<CACHE>... typedKeys);


    void getAvfsCache(@NonNull String bizCode);

    void clearAsync(@NonNull String bizCode, @NonNull BooleanCallback callback);


    /**
     * Pairs an integer code with the class the cached value is expected to have; both are final
     * and set once in the constructor.
     */
    class TypedKey<TYPE> {
        public final int code;
        @NonNull
        public final Class<TYPE> valueType;

        public TypedKey(int code, @NonNull Class<TYPE> valueType) {
            this.code = code;
            this.valueType = valueType;
        }
    }
}
