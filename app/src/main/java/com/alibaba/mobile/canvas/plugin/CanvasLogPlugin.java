package com.alibaba.mobile.canvas.plugin;

/** Where the canvas module writes its log. */
public interface CanvasLogPlugin {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, Throwable tr);
}
