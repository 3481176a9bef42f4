package com.taobao.android.behavix.status;

/**
 * The current behaviour session, named by the wall-clock time it began. A session begins at first
 * use and again whenever the app comes back after a long background stay.
 */
public class SessionStatus {

    private static volatile String sSessionTimestamp;

    /** Begins a new session now. */
    public static synchronized void setSessionTimestamp() {
        sSessionTimestamp = String.valueOf(System.currentTimeMillis());
    }

    /** The start time of the current session, beginning one on first call. */
    public static String getSessionTimestamp() {
        if (sSessionTimestamp == null) {
            synchronized (SessionStatus.class) {
                if (sSessionTimestamp == null) {
                    setSessionTimestamp();
                }
            }
        }
        return sSessionTimestamp;
    }
}
