/*
 * Supplies a value of type T each time get() is called.
 */
package me.ele.base.http.mtop;

public interface Supplier2<T> {

    T get();
}
