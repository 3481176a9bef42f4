/*
 * Static helpers for lists and collections. They read an element counted back from the end of a
 * list, and they find or remove elements that match a predicate by walking the collection in
 * iteration order.
 */
package com.taobao.tixel.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.api.function.Predicate;

import java.util.Collection;
import java.util.List;

public class CollectionSupport {

    public static <E> E getLast(List<E> items) {
        return getLast(items, 0);
    }

    /**
     * offset counts back from the end. Offset 0 gives the last item, and offset 1 on a list of 3
     * gives index 1. An empty list, or an offset equal to or greater than the size, throws
     * IndexOutOfBoundsException.
     */
    public static <E> E getLast(List<E> items, int offset) {
        return items.get(items.size() - offset - 1);
    }

    public static @Nullable <E> E findFirst(@NonNull Collection<E> collection, @NonNull Predicate<? super E> predicate) {
        for (final E item : collection) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    public static @Nullable
    <E> E removeFirst(@NonNull Collection<E> collection, @NonNull Predicate<? super E> predicate) {
        for (final E item : collection) {
            if (predicate.test(item)) {
                // The method returns at once after the removal, so the for-each loop never goes on
                // over a changed collection. remove(Object) takes out the first element equal to
                // item.
                collection.remove(item);
                return item;
            }
        }
        return null;
    }

    public static <E> void removeAll(@NonNull List<E> collection, @NonNull Predicate<? super E> predicate) {
        // The index moves on only when nothing is removed, because a removal shifts the next
        // element into slot i. For example, removing a from [a, a, b] checks index 0 three times
        // and leaves [b].
        for (int i = 0; i < collection.size(); ) {
            final E item = collection.get(i);
            if (predicate.test(item)) {
                collection.remove(i);
            } else {
                i++;
            }
        }
    }
}
