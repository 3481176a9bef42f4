package com.alibaba.ariver.kernel.common.immutable;

public interface Immutable<T> {

    /** A changeable copy of the held values. */
    T mutable();
}
