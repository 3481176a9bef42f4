package com.taobao.android.weex;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): what an instance
 * reports to its listeners.
 */
public interface WeexInstanceListener {
    void onInitSuccess(WeexInstance instance, boolean isPreInit);

    void onInitFailed(WeexInstance instance, boolean isPreInit, WeexErrorType type, String message);

    void onRenderSuccess(WeexInstance instance, boolean isRefresh);

    void onRenderFailed(WeexInstance instance, boolean isRefresh, WeexErrorType type, String message);

    void onScriptException(WeexInstance instance, WeexErrorType type, String message);

    void onDestroyed(WeexInstance instance);

    void onEngineException(WeexInstance instance, WeexErrorType type, String message);

    void onExecuteFailed(WeexInstance instance, WeexErrorType type, String message);

    void onExecuteSuccess(WeexInstance instance);
}
