package com.lorradex.bridge3;

/**
 * Is told when a step of a request starts and ends, under the step's name. ListenerProxy (codes
 * 1 addCallback, 2 removeCallback) and ImageRequest2 (onTaskStart, onTaskEnd) name the two calls
 * differently; each name forwards to its partner, so an implementation overrides one of each pair.
 */
public interface Listener {

    default void addCallback(String name, Options2 options) {
        onTaskStart(name, options);
    }

    default void onTaskStart(String name, Options2 options) {
        addCallback(name, options);
    }

    default void removeCallback(String name, Options2 options) {
        onTaskEnd(name, options);
    }

    default void onTaskEnd(String name, Options2 options) {
        removeCallback(name, options);
    }
}
