package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.bridge.MUSCallback;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a bridge that a
 * script calls by API, module and method name, answered through the callbacks.
 */
public interface IWeexJSBridge {
    void callAsync(String apiName, String moduleName, String methodName, Object input, MUSValue options,
                   MUSCallback succCallback, MUSCallback failCallback, MUSCallback progressCallback);
}
