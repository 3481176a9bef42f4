// Stand-in for the media SDK's functional interface com.taobao.tixel.function.ObjectLongConsumer.
package com.taobao.tixel.function;

/** Takes a value and a long, such as a result and its timestamp. */
public interface ObjectLongConsumer<T> {
    void accept(T t, long value);
}
