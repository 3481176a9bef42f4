package com.taobao.android.weex_framework;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): what an instance
 * reports to its render listener.
 */
public interface IMUSRenderListener {
    void onPrepareSuccess(MUSInstance instance);

    void onRenderSuccess(MUSInstance instance);

    void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh);

    void onRefreshSuccess(MUSInstance instance);

    void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh);

    void onJSException(MUSInstance instance, int errorCode, String errorMessage);

    void onFatalException(MUSInstance instance, int errorCode, String errorMessage);

    void onForeground(MUSInstance instance);

    void onDestroyed(MUSDKInstance instance);
}
