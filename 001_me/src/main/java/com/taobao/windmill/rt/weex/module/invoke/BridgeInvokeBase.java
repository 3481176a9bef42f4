/*
 * A base class for bridge invokers tied to one app instance and one client id. The constructor
 * resolves, once, the Weex instance the client id refers to. Each activity lifecycle callback is
 * then forwarded to that instance, and is skipped when none was found. Subclasses supply
 * invokeBridge, and onDestroy does nothing here.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;
import com.taobao.windmill.rt.weex.app.WXAppInstance;
import com.taobao.windmill.rt.weex.render.WXAppRenderer;

/**
 * JsBridge调用基类
 */
public abstract class BridgeInvokeBase implements IWeexBridgeInvoke {
    /**
     * Resolved once in the constructor and not looked up again, so a renderer that appears later
     * is not picked up. When it is null, every lifecycle forward below is a no-op.
     */
    protected WXSDKInstance mSDKInstance;
    protected final AppInstance mAppInstance;
    protected final String mClientId;

    /**
     * Resolution happens only for a WXAppInstance. Empty, "undefined" or "AppWorker" client ids
     * map to the worker's dummy instance. Any other id maps to that page's WXAppRenderer instance.
     * Everything else, including an unknown page id, yields null.
     */
    protected WMLSDKInstance getWXSDKInstance(String clientId) {
        if (mAppInstance != null && mAppInstance instanceof WXAppInstance) {
            WXAppInstance app = (WXAppInstance) mAppInstance;
            if (TextUtils.isEmpty(clientId) || "undefined".equals(clientId) || "AppWorker".equals(clientId)) {
                return app.getDummySDKInstance();
            } else {
                AppRenderer renderer = app.getPageRenderer(clientId);
                if (renderer != null && renderer instanceof WXAppRenderer) {
                    return ((WXAppRenderer) renderer).getWXSDKInstance();
                }
            }
        }
        return null;
    }

    public BridgeInvokeBase(AppInstance appInstance, String clientId) {
        mAppInstance = appInstance;
        mClientId = clientId;
        // The lookup needs mAppInstance and mClientId, so it must come after they are assigned.
        mSDKInstance = getWXSDKInstance(mClientId);
    }

    @Override
    public void onActivityCreate() {
        if (mSDKInstance != null) {
            mSDKInstance.onActivityCreate();
        }
    }

    @Override
    public void onActivityStart() {
        if (mSDKInstance != null) {
            mSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onActivityPause() {
        if (mSDKInstance != null) {
            mSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mSDKInstance != null) {
            mSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onActivityStop() {
        if (mSDKInstance != null) {
            mSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onActivityDestroy() {
        if (mSDKInstance != null) {
            mSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSDKInstance != null) {
            mSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mSDKInstance != null) {
            mSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public abstract Object invokeBridge(BridgeInvokeParams params);
}
