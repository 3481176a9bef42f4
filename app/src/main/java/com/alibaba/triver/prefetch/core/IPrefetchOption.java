package com.alibaba.triver.prefetch.core;

public interface IPrefetchOption<T> {

    T getPrefetchKey();
}
