/*
 * Declares a single void onErase callback; nothing identifies what gets erased.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface EraseBridge {

    /**
     * 擦除
     */
    void onErase();
}
