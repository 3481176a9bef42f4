package com.taobao.update.adapter;

/**
 * Where the update library writes its log.
 */
public interface Log {
    void debug(String tag, String msg);

    /** An error, with at most its first throwable attached. */
    void error(String tag, String msg, Throwable... t);
}
