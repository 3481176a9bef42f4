/*
 * Declares how native state works: listeners are registered and unregistered per key and node,
 * events fire by key with string data, and state is read per node.
 */
package com.taobao.android.weex_uikit.ui;

import com.taobao.android.weex_framework.MUSInstance;

public interface INativeStateContainer {
    void registerNativeStateListener(String key, UINode uiNode, MUSInstance.OnNativeStateChangeListener nativeStateChangeListener);
    void unregisterNativeStateListener(String key, UINode uiNode, MUSInstance.OnNativeStateChangeListener nativeStateChangeListener);
    void fireNativeEvent(String key, String data);
    String getNativeState(String key, UINode uiNode);
}
