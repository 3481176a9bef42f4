/*
 * Wraps a string name with a value type; the factories fix the type, and equality and hash use
 * only the name.
 */
package com.taobao.mediaplay.telemetry;

/** Typed name of a span attribute. */
public final class AttributeKey<T> {
    private final String key;

    private AttributeKey(String key) {
        this.key = key;
    }

    public static AttributeKey<String> stringKey(String key) {
        return new AttributeKey<>(key);
    }

    public static AttributeKey<Boolean> booleanKey(String key) {
        return new AttributeKey<>(key);
    }

    public static AttributeKey<Long> longKey(String key) {
        return new AttributeKey<>(key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        // The type is not compared, so stringKey("x") equals booleanKey("x") and both map to one
        // entry.
        return o instanceof AttributeKey && key.equals(((AttributeKey<?>) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
