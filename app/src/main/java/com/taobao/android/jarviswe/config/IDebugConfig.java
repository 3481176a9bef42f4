package com.taobao.android.jarviswe.config;

/** The engine's debug switch and where its debug log goes. */
public interface IDebugConfig {
    boolean isDebug();

    void setIsDebug(boolean isDebug);

    void setLogServerUrl(String host);
}
