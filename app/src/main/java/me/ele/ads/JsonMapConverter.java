/*
 * Turns an object taken from a loader2 callback into a detached tree built only from
 * LinkedHashMap, ArrayList, String, Boolean, standard boxed numbers and null. Both entry points
 * accept only a Map or JSONObject at the top and hand it to one recursive sanitize pass. That pass
 * shares an identity set of the containers on the current path, which is how it cuts cycles. Any
 * runtime failure, including a stack overflow from very deep nesting, yields an empty map instead
 * of an exception.
 */
package me.ele.ads;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts callback payload values into the internal JSON-compatible map shape.
 */
public final class JsonMapConverter {
    private JsonMapConverter() {}

    /** Reads a loader2 payload, returning an empty map for unsupported or unsafe shapes. */
    static Map<String, Object> extractMap(AdsCallbacks.Loader2 l) {
        try {
            Object payload = l == null ? null : l.getPayload();
            // Anything other than a Map or JSONObject at the top, null or a list included, gives
            // an empty map, so the cast below only ever sees a map copy.
            if (!(payload instanceof Map) && !(payload instanceof JSONObject)) {
                return new LinkedHashMap<String, Object>();
            }
            return (Map<String, Object>) sanitize(payload, new IdentityHashMap<Object, Boolean>());
        } catch (RuntimeException | LinkageError | StackOverflowError ignored) {
            return new LinkedHashMap<String, Object>();
        }
    }

    /** Reads a loader2 extra map, returning an empty map for unsupported or unsafe shapes. */
    static Map<String, Object> extractAltMap(AdsCallbacks.Loader2 l) {
        try {
            Object extra = l == null ? null : l.getExtra();
            if (!(extra instanceof Map) && !(extra instanceof JSONObject)) {
                return new LinkedHashMap<String, Object>();
            }
            return (Map<String, Object>) sanitize(extra, new IdentityHashMap<Object, Boolean>());
        } catch (RuntimeException | LinkageError | StackOverflowError ignored) {
            return new LinkedHashMap<String, Object>();
        }
    }

    /**
     * Returns a fresh copy of value, or null for anything it cannot represent: unknown types,
     * non-finite numbers and a container reached again from inside itself. path holds the
     * containers on the current recursion stack by identity, not by equality.
     */
    private static Object sanitize(Object value, IdentityHashMap<Object, Boolean> path) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            // Only the eight standard boxed types pass; any other Number subclass, such as
            // AtomicInteger, becomes null.
            boolean exactNumber = value instanceof Byte
                    || value instanceof Short
                    || value instanceof Integer
                    || value instanceof Long
                    || value instanceof Float
                    || value instanceof Double
                    || value instanceof BigInteger
                    || value instanceof BigDecimal;
            if (!exactNumber) return null;
            double number = ((Number) value).doubleValue();
            // The finiteness test goes through doubleValue, so a BigDecimal or BigInteger too
            // large for a double, such as 1E400, is also dropped. A finite number is returned
            // unchanged rather than converted.
            return Double.isNaN(number) || Double.isInfinite(number) ? null : value;
        }
        // Cyclic references are dropped.
        if (path.containsKey(value)) return null;
        path.put(value, Boolean.TRUE);
        try {
            if (value instanceof Map) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>();
                Map<?, ?> map = (Map<?, ?>) value;
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    // Entries whose key is not a String are left out of the copy, while a value
                    // that sanitizes to null is still kept under its key.
                    if (entry.getKey() instanceof String) {
                        copy.put((String) entry.getKey(), sanitize(entry.getValue(), path));
                    }
                }
                return copy;
            }
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                Map<String, Object> copy = new LinkedHashMap<String, Object>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    copy.put(key, sanitize(object.opt(key), path));
                }
                return copy;
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                List<Object> copy = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    copy.add(sanitize(array.opt(i), path));
                }
                return copy;
            }
            if (value instanceof List) {
                List<Object> copy = new ArrayList<Object>();
                List<Object> list = (List<Object>) value;
                for (Object item : list) copy.add(sanitize(item, path));
                return copy;
            }
            // Arrays, primitive ones included, are read reflectively, so int[]{1, 2} becomes a
            // list of Integer 1 and 2.
            if (value.getClass().isArray()) {
                List<Object> copy = new ArrayList<Object>();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) copy.add(sanitize(Array.get(value, i), path));
                return copy;
            }
            return null;
        } finally {
            // Removing the entry on the way out means an object shared by two siblings is copied
            // in both places; only a true cycle finds itself still in path.
            path.remove(value);
        }
    }
}
