/*
 * Stand-in for Weex 1.x's WXSDKManager. Module callbacks and component events go to pages over the
 * renderer's script bridge; the renderer is not rebuilt, so no page is there to receive them.
 */
package com.taobao.weex;

import com.taobao.weex.bridge.WXValidateProcessor;
import com.taobao.weex.ui.WXRenderManager;

import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();
    private final WXRenderManager mWXRenderManager = new WXRenderManager();
    private WXValidateProcessor mValidateProcessor;

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    public WXRenderManager getWXRenderManager() {
        return mWXRenderManager;
    }

    /** The hook asked before a page's module calls and components; a later one replaces it. */
    public void registerValidateProcessor(WXValidateProcessor processor) {
        mValidateProcessor = processor;
    }

    public void callback(String instanceId, String callbackId, Object data) {
    }

    public void fireEvent(String instanceId, String ref, String type) {
        fireEvent(instanceId, ref, type, null);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> data) {
    }
}
