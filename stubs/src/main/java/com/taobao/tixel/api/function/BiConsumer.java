// Stand-in for the media SDK's functional interface com.taobao.tixel.api.function.BiConsumer.
package com.taobao.tixel.api.function;

/** Takes two values and returns nothing. */
public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
