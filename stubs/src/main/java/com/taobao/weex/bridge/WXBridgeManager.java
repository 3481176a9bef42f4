/*
 * Stand-in for Weex 1.x's WXBridgeManager: only the members that the program calls. The Weex
 * engine never runs here (see WXSDKEngine), so no page exists to take a callback and it is dropped.
 */
package com.taobao.weex.bridge;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    /** Hands data to the page's JS callback of the given id: no page runs here, so nothing is sent. */
    public void callback(String instanceId, String callbackId, Object data) {
    }
}
