/*
 * Stand-in for Weex 1.x's WXComponent: a native view that a Weex page places. The renderer is not
 * rebuilt, so no page creates components; a component keeps its instance, parent and data, makes
 * its host view on demand and sends its events through WXSDKManager.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public class WXComponent<T extends View> {
    private WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    /** Makes the view that this component shows. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    public T getHostView() {
        if (mHost == null && mInstance != null && mInstance.getContext() != null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }

    /** True for a component that shows no view of its own. */
    public boolean isVirtualComponent() {
        return false;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.getRef();
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public String getComponentType() {
        return mBasicComponentData == null ? null : mBasicComponentData.getComponentType();
    }

    public WXAttr getAttrs() {
        return mBasicComponentData == null ? null : mBasicComponentData.getAttrs();
    }

    public void addEvent(String type) {
        if (mBasicComponentData != null && type != null) {
            mBasicComponentData.getEvents().add(type);
        }
    }

    public void removeEventFromView(String type) {
        if (mBasicComponentData != null) {
            mBasicComponentData.getEvents().remove(type);
        }
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params);
    }

    public void destroy() {
        mHost = null;
        mInstance = null;
    }
}
