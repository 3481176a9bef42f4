/*
 * Runs the Callable on the first get only and returns the stored value after that; exceptions come
 * out wrapped in RuntimeException.
 */
package me.ele;

import java.util.concurrent.Callable;

public class Lazy<V> {
    private V value;
    private boolean computed = false;
    private final Callable<V> callable;

    public Lazy(Callable<V> callable) {
        this.callable = callable;
    }

    public V get() {
        if (!computed) {
            // This is set before the call, so if the callable throws, later calls return null
            // without retrying.
            computed = true;

            try {
                value = callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return value;
    }
}
