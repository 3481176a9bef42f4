/*
 * Caches the first non-null value from newInstance; a null result is recomputed on each get.
 */
package me.ele.im.uikit.internal;

public abstract class Lazy<T> {
    private T t;

    public T get() {
        if (t == null) {
            t = newInstance();
        }
        return t;
    }

    public T opt() {
        return t;
    }

    protected abstract T newInstance();
}
