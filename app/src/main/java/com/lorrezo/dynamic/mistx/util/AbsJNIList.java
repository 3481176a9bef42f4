/*
 * List that builds each element from a byte array through a subclass factory, appends it and
 * returns it.
 */
package com.lorrezo.dynamic.mistx.util;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class AbsJNIList<T> extends ArrayList<T> implements Serializable {

    protected abstract T createValue(byte[] src);


    public T add(byte[] src) {
        T value = this.createValue(src);
        super.add(value);
        return value;
    }

}
