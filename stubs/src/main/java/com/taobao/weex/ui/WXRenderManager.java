/*
 * Stand-in for Weex 1.x's WXRenderManager: keeps the instances that render pages and finds a page's
 * components by ref. The renderer is not rebuilt, so no page places components and none is found.
 */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXRenderManager {
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();

    public void registerInstance(WXSDKInstance instance) {
        if (instance != null && instance.getInstanceId() != null) {
            mInstances.put(instance.getInstanceId(), instance);
        }
    }

    /** The component that the page of instanceId placed under ref; null while no renderer places any. */
    public WXComponent getWXComponent(String instanceId, String ref) {
        return null;
    }
}
