package com.taobao.android.weex_framework.bridge;

/**
 * A script function handed to native code. invoke calls it once and lets it go;
 * invokeAndKeepAlive calls it and keeps it for later calls until release.
 */
public interface MUSCallback {

    void invoke(Object... args);

    void invokeAndKeepAlive(Object... args);

    void release();
}
