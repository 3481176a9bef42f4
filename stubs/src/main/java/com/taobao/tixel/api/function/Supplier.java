// Stand-in for the media SDK's functional interface com.taobao.tixel.api.function.Supplier.
package com.taobao.tixel.api.function;

/** Hands out a value. */
public interface Supplier<T> {
    T get();
}
