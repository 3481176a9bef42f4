// Stand-in for the media SDK's functional interface com.taobao.tixel.api.function.TriConsumer.
package com.taobao.tixel.api.function;

/** Takes three values and returns nothing. */
public interface TriConsumer<T, U, V> {
    void accept(T t, U u, V v);
}
