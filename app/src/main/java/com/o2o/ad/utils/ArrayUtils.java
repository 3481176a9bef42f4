package com.o2o.ad.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Util class for arrays.
 */
public final class ArrayUtils {

    /**
     * Check whether the two arrays contain the same elements, ignoring order.
     *
     * @param src src array
     * @param dst dst array
     * @param <T> Any object type
     * @return {@code true}: yes, {@code false}: no
     */
    public static <T> boolean isTheSameIgnoreOrder(T[] src, T[] dst) {
        if (src == dst) {
            return true;
        }
        if (src == null || dst == null) {
            return false;
        }

        int length = src.length;
        if (length != dst.length) {
            return false;
        }

        List<T> list = Arrays.asList(src);
        for (T obj : dst) {
            if (list.indexOf(obj) == -1) {
                return false;
            }
        }

        return true;
    }

}
