/*
 * String-keyed map whose put decodes a byte array through a subclass factory and returns the
 * previous value.
 */
package com.lorrezo.dynamic.mistx.util;

import java.io.Serializable;
import java.util.HashMap;

public abstract class AbsJNIMap<T> extends HashMap<String, T> implements Serializable {

    protected abstract T createValue(byte[] src);


    public T put(String key, byte[] src) {
        return super.put(key, this.createValue(src));
    }


}
