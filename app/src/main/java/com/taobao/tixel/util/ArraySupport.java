/*
 * Static array helpers. Two of them map each element of an input array into an output array the
 * caller supplies, and one copies a set of Integer values into a new int array in the set's
 * iteration order.
 */
package com.taobao.tixel.util;

import androidx.annotation.NonNull;

import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.function.IntObjectFunction;

import java.util.Set;

public class ArraySupport {

    /**
     * The output array must be at least as long as the input array: a shorter one throws
     * ArrayIndexOutOfBoundsException, and slots past input.length are left untouched. The same
     * data value is passed to every mapper call.
     */
    public static <U, R> void toArray(final @NonNull int[] input, @NonNull R[] output, @NonNull IntObjectFunction<U, R> mapper, U data) {
        for (int i = 0; i < input.length; i++) {
            output[i] = mapper.apply(input[i], data);
        }
    }

    public static <T, R> void toArray(final @NonNull T[] input, @NonNull R[] output, @NonNull Function<T, R> mapper) {
        for (int i = 0; i < input.length; i++) {
            output[i] = mapper.apply(input[i]);
        }
    }

    public static @NonNull int[] toIntArray(@NonNull Set<Integer> input) {
        int i = 0;
        final int[] result = new int[input.size()];
        for (final Integer item : input) {
            // A null element in the set throws NullPointerException here, when it is unboxed.
            result[i] = item;
            i += 1;
        }
        return result;
    }

}
