package com.lorradex.lifecycle2;

/**
 * A listener kept by a ContextHolder; each dispatcher checks the concrete listener type before
 * calling it with the holder's context of type T.
 */
public interface Callback2<T> {
}
