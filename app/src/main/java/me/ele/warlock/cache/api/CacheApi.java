/*
 * Declares cache operations keyed by appId and key. get, put and remove are synchronous, while
 * contains, getAsync, putWithCallback and removeGroupAsync report through callbacks. The optional
 * CacheSpec varargs pair a storage mode with the value type for each call.
 */
package me.ele.warlock.cache.api;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.warlock.cache.callback.BooleanCallback;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.callback.ValueCallback2;

public interface CacheApi {
    int MODE_PRIMARY = 1;
    int MODE_SECONDARY = 2;

    <CACHE> CACHE get(@NonNull String appId, @NonNull String key, @Nullable CacheSpec<CACHE>... cacheSpecs);

    void contains(@NonNull String appId, @NonNull String key, @NonNull BooleanCallback callback);

    void remove(@NonNull String appId, @NonNull String key);

    <CACHE> void put(@NonNull String appId, @NonNull String key, @NonNull CACHE value, @Nullable CacheSpec<CACHE>... cacheLayers);

    <CACHE> void getAsync(@NonNull String appId, @NonNull String key, @NonNull ValueCallback2<CACHE> callback, @Nullable CacheSpec<CACHE>... specs);

    <CACHE> void putWithCallback(@NonNull String appId, @NonNull String key, @NonNull CACHE value, @NonNull ResultCallback<CACHE> callback, @Nullable CacheSpec<CACHE>... specs);

    void getAvfsCache(@NonNull String appId);

    void removeGroupAsync(@NonNull final String appId, @NonNull BooleanCallback callback);

    /**
     * SOURCE retention means the IntDef limit on mode is checked only by lint and tooling, not at
     * run time, so any int compiles into a CacheSpec.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_PRIMARY, MODE_SECONDARY})
    @interface CacheMarker {
    }

    /**
     * Immutable pairing of a mode constant, MODE_PRIMARY or MODE_SECONDARY, with the Class of the
     * value stored under it.
     */
    class CacheSpec<TYPE> {
        @CacheMarker
        public final int mode;
        @NonNull
        public final Class<TYPE> valueType;

        public CacheSpec(@CacheMarker int mode, @NonNull Class<TYPE> valueType) {
            this.mode = mode;
            this.valueType = valueType;
        }
    }
}
