/*
 * Stand-in for the maker's network client SDK's NetworkConfigCenter: the switches of the plain HTTP client, as the program sets them.
 */
package anetwork.channel.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each setter only records its value in a map and changes nothing else in this stub. Of the
 * switches set here, only the multi-path one is ever read back. isSSLEnabled and isSpdyEnabled
 * always give true and false, since no setter writes their keys.
 */
public final class NetworkConfigCenter {

    private static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>();

    private NetworkConfigCenter() {
    }

    private static void put(String key, Object value) {
        if (value == null) {
            SETTINGS.remove(key);
        } else {
            SETTINGS.put(key, value);
        }
    }

    private static boolean flag(String key, boolean fallback) {
        Object v = SETTINGS.get(key);
        return v instanceof Boolean ? (Boolean) v : fallback;
    }

    public static boolean isSSLEnabled() {
        return flag("ssl", true);
    }

    public static boolean isSpdyEnabled() {
        return flag("spdy", false);
    }

    public static boolean isMultiPathOpened() {
        return flag("multiPathOpened", false);
    }

    public static void setMultiPathOpened(boolean opened) {
        put("multiPathOpened", opened);
    }

    public static void setMultiPathABEnable(boolean enable) {
        put("multiPathAB", enable);
    }

    public static void setMultiPathToastTireTime(int hours) {
        put("multiPathToastTireTime", hours);
    }

    public static void setMultiPathTriggerTime(long millis) {
        put("multiPathTriggerTime", millis);
    }

    public static void setMultiPathUserToastText(String text) {
        put("multiPathUserToastText", text);
    }

    public static void setMultiPathWhiteURL(String json) {
        put("multiPathWhiteURL", json);
    }

    public static void setBgRequestForbidden(boolean forbidden) {
        put("bgRequestForbidden", forbidden);
    }

    public static void setBindServiceOptimize(boolean optimize) {
        put("bindServiceOptimize", optimize);
    }

    public static void setDegradeRequestList(String json) {
        put("degradeRequestList", json);
    }

    public static void setGetSessionAsyncEnable(boolean enable) {
        put("getSessionAsync", enable);
    }

    public static void setResponseBufferEnable(boolean enable) {
        put("responseBuffer", enable);
    }

    public static void setSessionConnectWaitTime(int millis) {
        put("sessionConnectWaitTime", millis);
    }

    public static void setSessionFastTimeoutEnable(boolean enable) {
        put("sessionFastTimeout", enable);
    }
}
