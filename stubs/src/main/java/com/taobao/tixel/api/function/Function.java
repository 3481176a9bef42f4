// Stand-in for the media SDK's functional interface com.taobao.tixel.api.function.Function.
package com.taobao.tixel.api.function;

/** Maps a value to a result. */
public interface Function<T, R> {
    R apply(T t);
}
