/*
 * Declares the contract of a personalization component, together with the small value types it
 * works with: a config holder, an outcome, a generic completion callback and a change listener.
 * CollectionAllowlist decides whether a data-collection key may be used. A key must be both in a
 * fixed built-in set and listed in a JSON array read from settings.
 */
package me.ele.ads;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

interface Personalization {
    interface ChangeListener { void changed(String accountKey, boolean personalized); }
    final class PersonalizationConfig {
        public final boolean cacheEnabled; public final boolean debugEnabled; public final String scope; public final String label; public final CollectionAllowlist allowlist;
        public PersonalizationConfig(boolean cacheEnabled, boolean debugEnabled, String scope, String label) {
            // This constructor supplies an allowlist with no settings source, so every
            // isCollectionAllowed call on it returns false.
            this(cacheEnabled, debugEnabled, scope, label, new CollectionAllowlist(null));
        }
        public PersonalizationConfig(boolean cacheEnabled, boolean debugEnabled, String scope, String label, CollectionAllowlist allowlist) {
            this.cacheEnabled = cacheEnabled; this.debugEnabled = debugEnabled; this.scope = scope; this.label = label; this.allowlist = allowlist;
        }
    }
    final class CollectionAllowlist {
        private static final Set<String> allowedKeys = new HashSet<>(Arrays.asList(
                "location", "cached_location", "app_list", "phone_state", "wifi_state",
                "write_external", "record_audio", "android_id", "message", "sensor", "oaid"));
        private final SettingsSource settings;
        interface SettingsSource { String get(String key, String defaultValue); }
        CollectionAllowlist(SettingsSource settings) { this.settings = settings; }
        boolean isCollectionAllowed(String key) {
            // A key outside the built-in set is refused even when settings list it.
            if (settings == null || !allowedKeys.contains(key)) return false;
            try {
                String raw = settings.get("collection_allowlist", "[]");
                if (raw == null) return false;
                JSONArray array = new JSONArray(raw);
                boolean found = false;
                for (int index = 0; index < array.length(); index++) {
                    Object value = array.get(index);
                    // Any non-string element rejects the whole list, even after a match: ["oaid",
                    // 5] gives false for "oaid".
                    if (!(value instanceof String)) return false;
                    if (key.equals(value)) found = true;
                }
                return found;
            } catch (JSONException | RuntimeException | LinkageError e) { return false; }
        }
    }

    final class Outcome {
        public final boolean success; public final String reason;
        public Outcome(boolean success, String reason) { this.success = success; this.reason = reason; }
    }

    interface Callback2<T> { void complete(T value, String errorCode); }

    /**
     * Boolean.TRUE maps to false and Boolean.FALSE to true; any other value, null included, gives
     * null.
     */
    static Boolean invertBoolean(Object value) { return value instanceof Boolean ? !((Boolean) value) : null; }

    PersonalizationConfig getConfig2();
    Outcome getOutcome();
    void reset();

    /**
     * The default methods ignore their input and either do nothing or return an empty string. Only
     * the methods without bodies must be implemented.
     */
    default void setChangeListener(ChangeListener l) { }
    default String getCategory() { return ""; }
    default String getTag() { return ""; }
    default void recordEventWithAttributes(String event, Map<String, String> strings, Map<String, Double> nums) {}
    default void recordMetrics(String e, Map<String, String> s, Map<String, Double> n) {}
    void recordEvent(String event, String value);
}
