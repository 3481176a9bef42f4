/*
 * A generic single-method transform from one value to another.
 */
package me.ele.im.uikit;

/**
 * 一个参数、一个结果的函数。
 */
public interface Function<T, R> {

    R call(T t);
}
