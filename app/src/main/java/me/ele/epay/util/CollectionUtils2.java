/*
 * Treats a null collection and an empty one alike when testing for emptiness.
 */
package me.ele.epay.util;

import androidx.annotation.Nullable;

import java.util.Collection;

public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static <E> boolean isNullOrEmpty(@Nullable Collection<E> c) {
        return c == null || c.isEmpty();
    }
}
