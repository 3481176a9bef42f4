package me.ele.android.network;

/**
 * Holds the logger type that the app hands to NetLogger.setLogger.
 */
public final class HttpMethod2 {

    private HttpMethod2() {
    }

    /** Receives the network layer's log lines, one method a level. */
    public interface LogCallback {
        void verbose(String tag, String msg);

        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);
    }
}
