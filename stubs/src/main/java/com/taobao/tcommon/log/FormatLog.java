// Stand-in for the image loader's log interface (com.taobao.tcommon.log.FormatLog).
package com.taobao.tcommon.log;

/** A log that formats its messages with String.format arguments. */
public interface FormatLog {
    boolean isLoggable(int level);

    void setMinLevel(int level);

    void v(String tag, String fmtMsg, Object... params);

    void d(String tag, String fmtMsg, Object... params);

    void i(String tag, String fmtMsg, Object... params);

    void w(String tag, String fmtMsg, Object... params);

    void e(String tag, String fmtMsg, Object... params);

    /** An error of the given kind, already formatted. */
    void e(int type, String tag, String msg);
}
