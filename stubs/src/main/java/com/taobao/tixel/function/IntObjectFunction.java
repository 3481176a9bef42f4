// Stand-in for the media SDK's functional interface com.taobao.tixel.function.IntObjectFunction.
package com.taobao.tixel.function;

/** Maps an int and a value to a result. */
public interface IntObjectFunction<U, R> {
    R apply(int value, U u);
}
