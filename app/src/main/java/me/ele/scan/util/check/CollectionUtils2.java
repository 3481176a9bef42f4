/*
 * Treats a null collection the same as an empty one, so callers need no separate null check.
 */
package me.ele.scan.util.check;

import java.util.Collection;

public class CollectionUtils2 {

    private CollectionUtils2() {
        throw new AssertionError("No Collections instances for you!");
    }

    public static <T> boolean isEmpty(Collection<T> collect) {
        return collect == null || collect.isEmpty();
    }
}
