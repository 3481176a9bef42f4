/*
 * Passes a mini-program's sendPizza request JSON to the host IPizzaProxy, together with the
 * calling page's Android context and its app id. Whatever the proxy reports back is relayed
 * unchanged to the page through the bridge callback.
 */
package me.ele.eriver.kit_triver.extension;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;

import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.api.basic.IPizzaProxy;
import me.ele.eriver.kit_triver.utils.CommonUtils;

public class ElePizzaExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public void sendPizza(@BindingRequest JSONObject param,
                          @BindingNode(Page.class) Page page,
                          @BindingCallback final BridgeCallback callback) {
        // Requires the page to be attached to an App, since the id is read from it without a
        // check.
        String appId = page.getApp().getAppId();
        Context context = CommonUtils.getContext(page);
        Action1<JSONObject> responder = new Action1<JSONObject>() {
            @Override
            public void call(JSONObject response) {
                callback.sendJSONResponse(response);
            }
        };
        // The same responder fills both result slots, so either outcome ends in one JSON reply;
        // the trailing true is handed to the proxy as given.
        RVProxy.get(IPizzaProxy.class).send(context, param, appId, responder, responder, true);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
