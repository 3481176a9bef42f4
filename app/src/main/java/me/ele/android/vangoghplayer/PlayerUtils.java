package me.ele.android.vangoghplayer;

/**
 * Null-safe text for the player's log lines.
 */
final class PlayerUtils {

    private PlayerUtils() {
    }

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    static String toStringSafe(Object value) {
        return String.valueOf(value);
    }

    static String getMessageSafe(Throwable e) {
        return e == null ? "" : String.valueOf(e.getMessage());
    }

    static String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }
}
