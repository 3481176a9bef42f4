/*
 * A generic supplier that yields a value of type T through a single get call.
 */
package me.ele.component.magex;

public interface ValueProvider<T> {
    T get();
}
