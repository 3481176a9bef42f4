package com.app.bridge;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/** The log that a plugin is given across the bridge; LoggerProxy forwards each call to it. */
public interface Logger {

    boolean init(Context context, JSONObject arg);

    void configure(Context context, String json, String pluginId);

    void setExecutor(ScheduledExecutorService executor);

    void setLevel(int level);

    void setTag(String tag);

    void start();

    void stop();

    void flush();

    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void warn(String tag, String message, Throwable throwable);

    void warn(String tag, Throwable throwable);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void error(String tag, Throwable throwable);
}
