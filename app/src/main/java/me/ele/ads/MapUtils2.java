/*
 * Small helpers for building, deep-freezing and reading string-keyed maps, building error-result
 * maps, and producing a stable text form of a value with a SHA-256 hex digest.
 */
package me.ele.ads;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public final class MapUtils2 {

    private MapUtils2() {}

    /**
     * Arguments must alternate key then value, so their count must be even and each key a String.
     * A repeated key overwrites the earlier value but keeps its first position.
     */
    static Map<String, Object> mapOf(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /**
     * Rebuilds every nested Map and List as an unmodifiable copy, so later changes to the source
     * do not show through. Other values, arrays included, are returned as the same reference, and
     * every map key must be a String.
     */
    @SuppressWarnings("unchecked")
    static Object unmodifiableCopy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) e.getKey(), unmodifiableCopy(e.getValue()));
            }
            return Collections.unmodifiableMap(copy);
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<Object>();
            for (Object item : (List<Object>) value) {
                copy.add(unmodifiableCopy(item));
            }
            return Collections.unmodifiableList(copy);
        }
        return value;
    }

    static Map<String, Object> freeze(Map<String, Object> m) {
        return (Map<String, Object>) unmodifiableCopy(m);
    }

    static String getString(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return (v instanceof String) ? (String) v : "";
    }

    /**
     * message repeats code, and retryable is true only for the five listed codes. For example,
     * errorResult("LOAD_TIMEOUT", "load") is retryable, while any other code, null included, is
     * not.
     */
    static Map<String, Object> errorResult(String code, String stage) {
        List<String> retryable = Arrays.asList("INIT_TIMEOUT", "LOAD_TIMEOUT", "LOAD_FAILED",
                "PAGE_NOT_VISIBLE", "NETWORK_UNAVAILABLE");
        return mapOf(
            "code", code,
            "message", code,
            "stage", stage,
            "retryable", retryable.contains(code)
        );
    }

    // Deterministic canonical encoding: sorted keys, length-prefixed
    @SuppressWarnings("unchecked")
    static String canonicalEncode(Object value) {
        // Keys are visited in sorted order, each written as its length, a colon and the key. So
        // {b=1, a="x"} encodes as {1:aString:1:x1:bInteger:1:1}, whatever the map's own order.
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            Map<String, Object> m = (Map<String, Object>) value;
            for (String k : new TreeSet<>(m.keySet())) {
                sb.append(k.length()).append(':').append(k).append(canonicalEncode(m.get(k)));
            }
            return sb.append('}').toString();
        }
        if (value == null) return "null";
        // Non-map values are tagged with their simple class name and text length, so the Integer 1
        // and the String "1" encode differently.
        return value.getClass().getSimpleName() + ":" + value.toString().length() + ":" + value;
    }

    static String sha256Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, with negative bytes treated as unsigned,
            // giving 64 characters in all.
            for (byte b : hash) sb.append(String.format(Locale.US, "%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
