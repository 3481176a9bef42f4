/*
 * Forwards a mini-program's ad-tracking requests to the host IAdsProxy: one action records an
 * exposure, the other records a click and returns the click id. Each action wraps the bridge
 * callback in one Action1 and passes it as both the success and the error responder, so the page
 * gets its reply through the same callback either way. Exceptions from the proxy lookup or call
 * are turned into an error object instead of propagating out of the bridge action.
 */
package me.ele.eriver.kit_triver.extension;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;

import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.api.basic.IAdsProxy;

public class EleAdsExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * O2O曝光打点
     */
     @ActionFilter
     public void commitO2OExpoEvent(@BindingRequest JSONObject object, @BindingCallback final BridgeCallback callback) {
       // One instance fills both responder slots, so success and error replies reach the page
       // identically.
       Action1<JSONObject> responder = new Action1<JSONObject>() {
           @Override
           public void call(JSONObject response) {
               callback.sendJSONResponse(response);
           }
       };
       expo(object, responder, responder);
   }

    /**
     * Success replies with an empty object; any exception replies with error 3 and the exception
     * message repeated under msg, message and errorMessage.
     */
    private static void expo(JSONObject param, Action1<JSONObject> responder, Action1<JSONObject> errorResponder) {
       try {
           IAdsProxy adsProxy = RVProxy.get(IAdsProxy.class);
           adsProxy.expo(param);
           JSONObject results = new JSONObject();
           responder.call(results);
       } catch (Exception e) {
           JSONObject results = new JSONObject();
           results.put("error", 3);
           results.put("msg", e.getMessage());
           results.put("message", e.getMessage());
           results.put("errorMessage", e.getMessage());
           errorResponder.call(results);
       }
   }

    @ActionFilter
    public void  genO2OClickIdBy(@BindingRequest JSONObject object, @BindingCallback final BridgeCallback callback) {
        Action1<JSONObject> responder = new Action1<JSONObject>() {
            @Override
            public void call(JSONObject response) {
                callback.sendJSONResponse(response);
            }
        };
        click(object, responder, responder);
    }

    /**
     * On success the reply is {"o2oclickid": id}, holding whatever the proxy returned; errors take
     * the same shape as in expo.
     */
    private static void click(JSONObject param, Action1<JSONObject> responder, Action1<JSONObject> errorResponder) {
        try {
            IAdsProxy adsProxy = RVProxy.get(IAdsProxy.class);
            String id = adsProxy.click(param);
            JSONObject results = new JSONObject();
            results.put("o2oclickid", id);
            responder.call(results);
        } catch (Exception e) {
            JSONObject results = new JSONObject();
            results.put("error", 3);
            results.put("msg", e.getMessage());
            results.put("message", e.getMessage());
            results.put("errorMessage", e.getMessage());
            errorResponder.call(results);
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
