/*
 * Immutable name and default pair that only subclasses or this package can create.
 */
package com.taobao.tixel.api.config;

public class Key<T> {
    public final String name;
    public final T defVal;

    protected Key(String name, T defVal) {
        this.name = name;
        this.defVal = defVal;
    }
}
