/*
 * Keeps span attributes in insertion order, keyed by AttributeKey, so keys with the same name
 * share one slot whatever their type.
 */
package com.taobao.mediaplay.telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

/** Attribute values of a span, by key; a null value removes the key. */
public final class Attributes {
    private final Map<AttributeKey<?>, Object> values = new LinkedHashMap<>();

    private Attributes() {
    }

    public static Attributes create() {
        return new Attributes();
    }

    /**
     * A null key is ignored; setting a key again replaces its value but keeps its first position
     * in the order.
     */
    public <T> void setAttribute(AttributeKey<T> key, T value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(AttributeKey<T> key) {
        return (T) values.get(key);
    }

    public int size() {
        return values.size();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
