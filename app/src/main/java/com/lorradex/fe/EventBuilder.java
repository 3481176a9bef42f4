package com.lorradex.fe;

import android.util.SparseArray;

/**
 * Builds the SparseArray of a call across the SDK's function bridge: the call id under -99999987,
 * the expected result type under -99999985, and the call's values under their keys.
 */
public class EventBuilder {
    public static final int KEY_ID = -99999987;
    public static final int KEY_RETURN_TYPE = -99999985;

    public final SparseArray<Object> values = new SparseArray<>();

    public static EventBuilder builder() {
        return new EventBuilder();
    }

    public static EventBuilder create() {
        return new EventBuilder();
    }

    public EventBuilder setId(int id) {
        values.put(KEY_ID, id);
        return this;
    }

    public EventBuilder setReturnType(Class<?> returnType) {
        values.put(KEY_RETURN_TYPE, returnType);
        return this;
    }

    public EventBuilder put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public SparseArray<Object> build() {
        return values;
    }
}
