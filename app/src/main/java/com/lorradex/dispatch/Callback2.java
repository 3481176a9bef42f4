package com.lorradex.dispatch;

/**
 * Told by EventDispatcher2 when a flagged event 8001 arrives and it is not deferred.
 */
public interface Callback2 {
    void invoke(boolean result);
}
