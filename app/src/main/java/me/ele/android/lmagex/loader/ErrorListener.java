/*
 * Service module that receives a Throwable through its single onError callback.
 */
package me.ele.android.lmagex.loader;

/**
 * 错误监听器接口
 */
public interface ErrorListener extends ServiceModule {
    void onError(Throwable throwable);
}
