// Stand-in for the media SDK's functional interface com.taobao.tixel.api.function.Consumer.
package com.taobao.tixel.api.function;

/** Takes a value and returns nothing. */
public interface Consumer<T> {
    void accept(T t);
}
