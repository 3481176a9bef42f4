// Stand-in for the media SDK's functional interface com.taobao.tixel.api.function.Predicate.
package com.taobao.tixel.api.function;

/** Tests a value. */
public interface Predicate<T> {
    boolean test(T t);
}
