package com.lorrezo.android.mist;

/**
 * Where template code writes its log lines; priority is an android.util.Log level.
 */
public interface TemplateLogger {

    void log(int priority, String message, Throwable error);
}
