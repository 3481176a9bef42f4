/*
 * Treats a null collection the same as one with no elements.
 */
package com.alibaba.ariver.tools.utils;

import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection collection) {
        return (collection == null || collection.size() <= 0);
    }
}
