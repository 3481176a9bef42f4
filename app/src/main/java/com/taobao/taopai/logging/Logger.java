package com.taobao.taopai.logging;

/**
 * Where Log sends its lines, one method per level; the throwable may be null.
 */
public interface Logger {
    void v(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
