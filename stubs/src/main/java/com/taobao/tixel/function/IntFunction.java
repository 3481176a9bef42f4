// Stand-in for the media SDK's functional interface com.taobao.tixel.function.IntFunction.
package com.taobao.tixel.function;

/** Maps an int to a result. */
public interface IntFunction<R> {
    R apply(int value);
}
