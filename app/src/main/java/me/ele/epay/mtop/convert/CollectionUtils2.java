/*
 * Treats a null collection the same as an empty one, so callers can skip a separate null check.
 */
package me.ele.epay.mtop.convert;

import androidx.annotation.Nullable;

import java.util.Collection;

public final class CollectionUtils2 {

    private CollectionUtils2() {

    }

    public static <E> boolean isEmpty(@Nullable Collection<E> collection) {
        return collection == null || collection.isEmpty();
    }
}
