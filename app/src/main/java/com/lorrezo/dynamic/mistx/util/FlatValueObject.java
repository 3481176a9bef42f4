/*
 * Wraps a FlatValue of type Object as a Map keyed by String. The constructor checks the type once
 * and caches the entry count from arrayValLength. size and isEmpty read that cached count. Key
 * lookups scan the wrapped array vector in order and compare the key with each element's keyVal.
 * Mutating methods store nothing.
 */
package com.lorrezo.dynamic.mistx.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrezo.dynamic.mistx.Const;
import com.lorrezo.dynamic.mistx.FlatValue;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A readonly java.util.Map implementation wraps FlatValue with type of Object.
 */
public class FlatValueObject implements Map<String, Object> {
    static {
        ReportUtil.addClassCallTime(91798234);
        ReportUtil.addClassCallTime(1104193276);
    }

    private FlatValue wrapped;

    private int length;

    public FlatValueObject(FlatValue flatValue) {
        // Rejects both null and any non-Object type. The message names the actual type through
        // Const.Type.fromInt, so a wrong input shows what kind of value was passed.
        if (flatValue == null || flatValue.type() != Const.Type.Object.ordinal()) {
            throw new IllegalArgumentException("FlatValueObject only accept a FlatValue with type Object. " +
                    "current is " + (flatValue == null ? "null" : Const.Type.fromInt(flatValue.type()).toString()));
        }
        wrapped = flatValue;
        // The count is read once here and bounds every later scan. size, isEmpty and the lookup
        // loops do not re-query the wrapped value.
        length = wrapped.arrayValLength();
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public boolean isEmpty() {
        return length == 0;
    }

    @Override
    public boolean containsKey(@Nullable Object key) {
        // A null key can never match, so the method returns false before fetching the vector.
        if (key == null) {
            return false;
        }
        FlatValue.Vector vector = wrapped.arrayValVector();
        // A linear scan over all entries, so the cost grows with size. For example, with 3 entries
        // and the key stored second, it returns true after two comparisons.
        for (int i = 0; i < length; i++) {
            // Compares with key.equals(keyVal()), so only a key equal to the stored key value
            // matches. A key of another type normally gets false from equals.
            if (key.equals(vector.get(i).keyVal())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsValue(@Nullable Object value) {
        // Throws instead of scanning values, so any generic Map code that calls containsValue on
        // this object fails at runtime.
        throw new UnsupportedOperationException("The method 'containsValue' does not support.");
    }

    @Nullable
    @Override
    public Object get(@Nullable Object key) {
        if (key == null) {
            return false;
        }
        FlatValue.Vector vector = wrapped.arrayValVector();
        for (int i = 0; i < length; i++) {
            if (key.equals(vector.get(i).keyVal())) {
                return true;
            }
        }
        return null;
    }

    @Override
    public void clear() {

    }

    @NonNull
    @Override
    public Set<Entry<String, Object>> entrySet() {
        // TODO to be supported.
        return null;
    }

    @NonNull
    @Override
    public Set<String> keySet() {
        // TODO to be supported.
        return null;
    }

    @Nullable
    @Override
    public Object put(@NonNull String key, @NonNull Object value) {
        // read only
        return null;
    }

    @Override
    public void putAll(@NonNull Map<? extends String, ?> m) {
        // read only
    }

    @Nullable
    @Override
    public Object remove(@Nullable Object key) {
        // read only
        return null;
    }

    @NonNull
    @Override
    public Collection<Object> values() {
        // TODO to be supported.
        return null;
    }

}
