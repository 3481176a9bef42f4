/*
 * Supplies a value of type T through a single no-argument get method.
 */
package me.ele.scan.util.function;

/**
 * 生产者
 *
 */
public interface Provider2<T> {
    T get();
}
