// Stand-in for the outside logging SDK's listener type (com.lorradex.logging.LogListener): the host
// hands one to AppLog.setLogListener to receive each log line.
package com.lorradex.logging;

/** Receives AppLog's lines, with the tag already prefixed. */
public interface LogListener {
    void debug(String tag, String message);

    void error(String tag, String message);

    void throwable(String tag, String message, Throwable throwable);
}
