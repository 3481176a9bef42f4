package com.taobao.android.searchbaseframe.util;

/**
 * Two values kept together; the second can be changed in place.
 */
public class Pair<F, S> {
    public final F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> create(F first, S second) {
        return new Pair<>(first, second);
    }
}
