/*
 * Generic source of one analysis result of type T.
 */
package me.ele.ewatcher.analyzer.result;

public interface ResultSource<T> {
    T result();
}
