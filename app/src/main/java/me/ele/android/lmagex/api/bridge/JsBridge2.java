/*
 * Component contract for invoking a named bridge action under a cache strategy, either
 * synchronously for a value of the caller's chosen type or asynchronously through a callback, with
 * checks for support and availability.
 */
package me.ele.android.lmagex.api.bridge;

import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.model.CacheConfig;

/**
 * 通过参数调用JsBridge.
 */
public interface JsBridge2 extends Component2 {

    /**
     * Receives the outcome of callAsync or callWithArgs.
     */
    interface Callback2 {

        void onSuccess(Object result);

        void onFailure(Throwable e);

    }

    /**
     * @param strategy 缓存策略
     * @param <T>      返回值
     */
    <T> T callSync(String name, String action, CacheConfig.CacheStrategy strategy);

    void callWithArgs(String name, String action, Object params, CacheConfig.CacheStrategy strategy, Callback2 callback);

    void callAsync(String name, String action, CacheConfig.CacheStrategy strategy, Callback2 callback);

    boolean isSupported(String unit);

    boolean isAvailable(String name,String action);

    boolean tryCall(String name, String action, Object params, CacheConfig.CacheStrategy strategy);
}
