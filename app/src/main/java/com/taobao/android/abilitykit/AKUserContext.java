/*
 * Mutable holder of one value of any type, attached to a runtime context as user data.
 */
package com.taobao.android.abilitykit;

public class AKUserContext<T> {
    private T t;

    public T get() {
        return t;
    }

    public void set(T t) {
        this.t = t;
    }
}
