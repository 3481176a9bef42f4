/*
 * Runs a consumer on each element of a list, in the list's iteration order.
 */
package me.ele.component.guide.collection;

import java.util.List;

import me.ele.component.guide.collection.function.ElementConsumer;

public class CollectionUtils2 {
    public static <T> void forEach(List<T> list, ElementConsumer<? super T> consumer) {
        // A null list or a null consumer makes the call do nothing rather than throw.
        if (list != null && consumer != null) {
            for (T t : list) {
                consumer.accept(t);
            }
        }
    }
}
