/*
 * Generic no-argument supplier that returns a value of type T from get.
 */
package me.ele.search.main.supplier;

public interface Supplier2<T> {
    T get();
}
