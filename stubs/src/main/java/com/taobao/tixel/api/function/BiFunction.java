// Stand-in for the media SDK's functional interface com.taobao.tixel.api.function.BiFunction.
package com.taobao.tixel.api.function;

/** Maps two values to a result. */
public interface BiFunction<T, U, R> {
    R apply(T t, U u);
}
