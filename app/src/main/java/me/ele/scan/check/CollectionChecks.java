/*
 * Null-tolerant emptiness check for collections: null and empty both count as empty.
 */
package me.ele.scan.check;

import java.util.Collection;

public class CollectionChecks {

    private CollectionChecks() {
        throw new AssertionError("No Collections instances for you!");
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

}
