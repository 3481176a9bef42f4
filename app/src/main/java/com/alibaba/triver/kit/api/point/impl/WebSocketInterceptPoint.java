/*
 * Checks a page's web socket connect request before it proceeds, validating the url against the
 * page's domain rules through DomainNameController together with the optional __appxDomain
 * parameter. It returns true after sending an error through the callback and false when the url
 * passes. Both lifecycle hooks only perform the ipc$dispatch check.
 */
package com.alibaba.triver.kit.api.point.impl;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.websocket.proxy.ConnectSocketInterceptPoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WebSocketInterceptPoint implements ConnectSocketInterceptPoint {
    private static transient IpChange $ipChange;

    @Override
    public boolean interceptConnectSocket(Page page, JSONObject params, BridgeCallback bridgeCallback) {
        if(AndroidInstantRuntime.support($ipChange, "174211")) {
            return ((Boolean)$ipChange.ipc$dispatch("174211", new Object[]{this, page, params, bridgeCallback})).booleanValue();
        } else if (params != null && page != null) {
            String url = params.getString("url");
            if(!DomainNameController.isWebSocketUrlValid(url, page, params.getString("__appxDomain"))) {
                // The callback is optional; without it the method still returns true but notifies
                // nobody.
                if(bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-1, "please insure your url " + " is in domain whitelist"));
                }
                return true;
            } else {
                return false;
            }
        } else {
            if(bridgeCallback != null) {
                bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            }
            return true;
        }
    }

    @Override
    public void onFinalized() {
        if(AndroidInstantRuntime.support($ipChange, "174227")) {
            $ipChange.ipc$dispatch("174227", new Object[]{this});
        }

    }

    @Override
    public void onInitialized() {
        if(AndroidInstantRuntime.support($ipChange, "174231")) {
            $ipChange.ipc$dispatch("174231", new Object[]{this});
        }

    }
}
