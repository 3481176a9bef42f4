package me.ele.android.lmagex.res.adapter;

/** Where the resource manager's log lines go when the app sets one on ResConfig. */
public interface Logger2 {

    void debug(String tag, String msg);

    void debug(String tag, String msg, Throwable t);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
