package com.lorradex.wrapper;

/**
 * Told when a presenter has played to its end.
 */
public interface AdCallback {
    void onComplete();
}
