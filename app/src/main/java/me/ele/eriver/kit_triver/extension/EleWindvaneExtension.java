/*
 * Hands a mini-program's callWindVane request to the host IWindvaneProxy, passing along the
 * calling page's context, its page URI and its rendered view. Results come back through a single
 * responder that relays them as JSON to the bridge callback.
 */
package me.ele.eriver.kit_triver.extension;

import android.content.Context;
import android.view.View;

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
import me.ele.eriver.api.basic.IWindvaneProxy;
import me.ele.eriver.kit_triver.utils.CommonUtils;

public class EleWindvaneExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public void callWindVane(@BindingRequest JSONObject req, @BindingNode(Page.class) Page page,
                             @BindingCallback final BridgeCallback callback) {

        Context context = CommonUtils.getContext(page);
        Action1<JSONObject> response = new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                callback.sendJSONResponse(result);

            }
        };
        // The view stays null when the page has no render, and the proxy then receives null in
        // place of a view.
        View webView = null;
        if (page.getRender() != null) {
            webView = page.getRender().getView();
        }
        // response fills both the success and error slots, so either result reaches the page
        // through the same callback.
        RVProxy.get(IWindvaneProxy.class).callWindVane(context, page.getPageURI(), req, response, response, webView);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
