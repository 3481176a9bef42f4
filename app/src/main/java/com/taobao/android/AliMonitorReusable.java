package com.taobao.android;

/**
 * An object that AliMonitorBalancedPool hands out again: clean() empties it when it comes back,
 * fill() sets it up when it goes out.
 */
public interface AliMonitorReusable {
    void clean();

    void fill(Object... values);
}
