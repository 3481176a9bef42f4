package com.taobao.android.weex_framework;

import java.util.Map;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): makes the bridge
 * of one instance, kept by namespace in WeexJSBridgeRegistry.
 */
public interface IWeexJSBridgeFactory {
    IWeexJSBridge create(Map<String, Object> options, MUSInstance instance);
}
