package com.lorradex.event;

import android.util.SparseArray;

/**
 * Builds the SparseArray of a call across the SDK's function bridge: the action id under
 * -99999987, the expected result type under -99999985, and the call's values under their keys.
 */
public class EventBuilder {
    public static final int KEY_ACTION = -99999987;
    public static final int KEY_RESULT_TYPE = -99999985;

    public final SparseArray<Object> values = new SparseArray<>();

    public static EventBuilder create() {
        return new EventBuilder();
    }

    public EventBuilder action(int actionId) {
        values.put(KEY_ACTION, actionId);
        return this;
    }

    public EventBuilder resultType(Class<?> type) {
        values.put(KEY_RESULT_TYPE, type);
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
