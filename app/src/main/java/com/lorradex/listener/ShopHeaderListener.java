package com.lorradex.listener;

/**
 * Runs work for ThreadDispatcher: on the main thread, off it, or later.
 */
public interface ShopHeaderListener {

    void postToMain(Runnable runnable);

    void postToBackground(Runnable runnable);

    void postDelayed(Runnable runnable);
}
