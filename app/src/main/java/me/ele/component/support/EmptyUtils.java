/*
 * Emptiness checks for collections and maps that also accept null. A null argument counts as
 * empty, so callers can skip a separate null test.
 */
package me.ele.component.support;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;

public class EmptyUtils {

    public static boolean isCollectionEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(@Nullable Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

}
