package me.ele.android.network.log;

/** Where NetworkLogger writes its lines, one method a level. */
public interface LogSink {

    void info(String tag, String message);

    void debug(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
