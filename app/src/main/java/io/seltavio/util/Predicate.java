/*
 * Single-method test that reports whether a value matches.
 */
package io.seltavio.util;

public interface Predicate<T> {
    boolean test(T t);
}
