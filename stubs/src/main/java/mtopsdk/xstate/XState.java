/*
 * Stand-in for the maker's network client SDK's XState: a shared map of client state (location, tokens, network quality, background).
 */
package mtopsdk.xstate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class XState {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    private XState() {
    }

    public static void setValue(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static void setValue(String prefix, String key, String value) {
        setValue(prefix == null ? key : prefix + "_" + key, value);
    }

    public static String getValue(String key) {
        return key == null ? null : VALUES.get(key);
    }

    public static String getValue(String prefix, String key) {
        return getValue(prefix == null ? key : prefix + "_" + key);
    }

    public static String removeKey(String key) {
        return key == null ? null : VALUES.remove(key);
    }

    public static String getNetworkQuality() {
        return getValue("nq");
    }

    /** Whether the app is in the background; set under the key "AppBackground". */
    public static boolean isAppBackground() {
        return Boolean.parseBoolean(getValue("AppBackground"));
    }
}
