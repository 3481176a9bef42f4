/*
 * Supplies a value of type T from get, which takes no argument.
 */
package me.ele.scan.functional;

public interface Supplier2<T> {
    T get();
}
