/*
 * Holds a value together with its type tag and converts it to other Java forms on demand. The
 * factories pick the tag, and convert chooses a factory from a Java object's class. The to-methods
 * read the held object by its class rather than its tag: numbers, booleans and strings convert
 * among themselves, strings are parsed for JSON, and anything unconvertible gives 0, null or
 * false.
 */
package com.taobao.android.weex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.Map;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a value that
 * holds what is put in it (numbers, strings, booleans, JSON, bytes) and converts between them.
 */
public class WeexValueImpl implements WeexValue {
    private final Type type;
    private final Object value;

    /**
     * Private, so a value is made only through the factories, which pair each tag with a matching
     * Java type.
     */
    private WeexValueImpl(Type type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static WeexValueImpl ofUndefined() {
        return new WeexValueImpl(Type.UNDEFINED, null);
    }

    public static WeexValueImpl ofNull() {
        return new WeexValueImpl(Type.NULL, null);
    }

    public static WeexValueImpl ofInt(int v) {
        return new WeexValueImpl(Type.INT, v);
    }

    public static WeexValueImpl ofLong(long v) {
        return new WeexValueImpl(Type.LONG, v);
    }

    public static WeexValueImpl ofDouble(double v) {
        return new WeexValueImpl(Type.DOUBLE, v);
    }

    public static WeexValueImpl ofBool(boolean v) {
        return new WeexValueImpl(Type.BOOL, v);
    }

    public static WeexValueImpl ofString(String v) {
        // A null input gives a NULL value rather than a STRING holding null; the other reference
        // factories do the same.
        return v == null ? ofNull() : new WeexValueImpl(Type.STRING, v);
    }

    public static WeexValueImpl ofJSONObject(JSONObject v) {
        return v == null ? ofNull() : new WeexValueImpl(Type.OBJECT, v);
    }

    public static WeexValueImpl ofJSON(JSONObject v) {
        return ofJSONObject(v);
    }

    public static WeexValueImpl ofJSONArray(JSONArray v) {
        return v == null ? ofNull() : new WeexValueImpl(Type.ARRAY, v);
    }

    public static WeexValueImpl ofArrayBuffer(byte[] v) {
        return v == null ? ofNull() : new WeexValueImpl(Type.ARRAY_BUFFER, v);
    }

    /** Wraps a Java object by its class; a map or a bean becomes an object, a collection an array. */
    public static WeexValueImpl convert(Object v) {
        // The order of checks matters. Integer, Short and Byte become INT, Long becomes LONG, and
        // any other Number, such as a Float or BigDecimal, becomes DOUBLE, so 3.5f gives DOUBLE
        // 3.5. A Character 'x' gives STRING "x".
        if (v == null) return ofNull();
        if (v instanceof WeexValueImpl) return (WeexValueImpl) v;
        if (v instanceof Boolean) return ofBool((Boolean) v);
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ofInt(((Number) v).intValue());
        if (v instanceof Long) return ofLong((Long) v);
        if (v instanceof Number) return ofDouble(((Number) v).doubleValue());
        if (v instanceof CharSequence || v instanceof Character) return ofString(v.toString());
        if (v instanceof byte[]) return ofArrayBuffer((byte[]) v);
        if (v instanceof JSONObject) return ofJSONObject((JSONObject) v);
        if (v instanceof JSONArray) return ofJSONArray((JSONArray) v);
        // Collections and Java arrays go through fastjson's toJSON and are stored as ARRAY.
        if (v instanceof Collection || v.getClass().isArray()) return ofJSONArray((JSONArray) JSON.toJSON(v));
        // Any other object is turned into JSON. A map or bean that yields a JSONObject becomes
        // OBJECT, and anything else falls back to its String.valueOf text.
        Object json = JSON.toJSON(v);
        if (json instanceof JSONObject) return ofJSONObject((JSONObject) json);
        return ofString(String.valueOf(v));
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean isNull() {
        // UNDEFINED counts as null here as well as NULL.
        return type == Type.NULL || type == Type.UNDEFINED;
    }

    @Override
    public Object toJavaObject() {
        return value;
    }

    @Override
    public boolean toBool() {
        // A number is true when it is not zero, and a string only when it reads "true" in any
        // case. Any other value is true unless it is NULL or UNDEFINED, so an ARRAY is true.
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        return !isNull();
    }

    @Override
    public int toInt() {
        return (int) toDouble();
    }

    @Override
    public long toLong() {
        // Long and Integer are read directly, so a long above 2^53 keeps its exact value instead
        // of being rounded through double.
        if (value instanceof Long || value instanceof Integer) return ((Number) value).longValue();
        return (long) toDouble();
    }

    @Override
    public double toDouble() {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        // The string is trimmed, so " 42 " gives 42.0. A string that is not a number throws
        // NumberFormatException.
        if (value instanceof String) return Double.parseDouble(((String) value).trim());
        return 0;
    }

    @Override
    public String toStringValue() {
        if (value == null) return null;
        if (value instanceof String) return (String) value;
        // Maps and collections come back as JSON text, and bytes are decoded with the platform's
        // default charset.
        if (value instanceof Map || value instanceof Collection) return JSON.toJSONString(value);
        if (value instanceof byte[]) return new String((byte[]) value);
        return String.valueOf(value);
    }

    @Override
    public JSONObject toJSONObjectOrNull() {
        // A string is parsed again on every call, and the result is a new object each time, so
        // changes to it are kept only if the caller wraps it again. Text that does not parse gives
        // null.
        if (value instanceof JSONObject) return (JSONObject) value;
        if (value instanceof String) {
            try {
                return JSON.parseObject((String) value);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public JSONArray toJSONArrayOrNull() {
        if (value instanceof JSONArray) return (JSONArray) value;
        if (value instanceof String) {
            try {
                return JSON.parseArray((String) value);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public byte[] toArrayBuffer() {
        return value instanceof byte[] ? (byte[]) value : null;
    }

    @Override
    public String toString() {
        return "WeexValue{" + type + ", " + toStringValue() + "}";
    }
}
