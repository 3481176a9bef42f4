package com.lorradex.gi;

/**
 * Told when a container has played to its end.
 */
public interface ShopHeaderListener {
    void onComplete();
}
