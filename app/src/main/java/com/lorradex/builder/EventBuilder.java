package com.lorradex.builder;

import android.util.SparseArray;

/**
 * Builds the SparseArray of a call across the SDK's function bridge: the call id under -99999987,
 * the expected result type under -99999985, and the call's values under their keys. Callers name
 * the two setters differently; each name below sets the same entry.
 */
public class EventBuilder {
    public static final int KEY_ID = -99999987;
    public static final int KEY_RESULT_TYPE = -99999985;

    public final SparseArray<Object> values = new SparseArray<>();

    public static EventBuilder create() {
        return new EventBuilder();
    }

    public EventBuilder setEventId(int id) {
        values.put(KEY_ID, id);
        return this;
    }

    public EventBuilder setType(int id) {
        return setEventId(id);
    }

    public EventBuilder type(int id) {
        return setEventId(id);
    }

    public EventBuilder withCode(int id) {
        return setEventId(id);
    }

    public EventBuilder setResultType(Class<?> resultType) {
        values.put(KEY_RESULT_TYPE, resultType);
        return this;
    }

    public EventBuilder returns(Class<?> resultType) {
        return setResultType(resultType);
    }

    public EventBuilder withType(Class<?> resultType) {
        return setResultType(resultType);
    }

    public EventBuilder put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public SparseArray<Object> build() {
        return values;
    }
}
