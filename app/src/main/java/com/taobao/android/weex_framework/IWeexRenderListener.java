package com.taobao.android.weex_framework;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a render listener
 * that also receives the script's log lines.
 */
public interface IWeexRenderListener extends IMUSRenderListener {
    void onJSLog(MUSInstance instance, int level, String log);
}
