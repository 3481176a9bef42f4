package me.ele.android.lmagex.adapter.cache;

import me.ele.android.lmagex.loader.ServiceModule;
import me.ele.android.lmagex.model.CacheOptions;

/** The key-value storage that pages read and write through, one space per scene. */
public interface DataSource extends ServiceModule {

    boolean store(String scene, String key, Object data, CacheOptions.CacheStrategy options);

    <T> T load(String scene, String key, CacheOptions.CacheStrategy options);

    void loadAsync(String scene, String key, CacheOptions.CacheStrategy options, LoadCallback callback);

    void storeAsync(String scene, String key, Object data, CacheOptions.CacheStrategy options, LoadCallback callback);

    /** Removes key from scene; true when that worked. */
    boolean contains(String scene, String key);

    /** Removes every key of scene; true when that worked. */
    boolean exists(String scene);

    /** Told of the value read or written, or of the failure. */
    interface LoadCallback {

        void onSuccess(Object value);

        void onFailure(Throwable t);
    }
}
