/*
 * Exposes two ad calls to mini-app JavaScript: one reports an exposure event and the other
 * produces a click id. Each public method wraps the invoke context in a success callback and a
 * failure callback and hands them to a private helper. The helper calls the registered ads proxy
 * and turns any thrown exception into a failure result.
 */
package me.ele.eriver.kit_windmill.bridge;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.api.basic.IAdsProxy;

public class MiniAdsBridge extends JSBridge {
    @JSBridgeMethod
    public void commitO2OExpoEvent(final JSONObject message, final JSInvokeContext<JSONObject> invokeContext) {
        expo(message, new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                invokeContext.success(result);
            }
        }, new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                invokeContext.failed(result);
            }
        });
    }

    /**
     * Exposure returns no data, so success reports an empty object. An exception's message goes
     * out under "msg", and it is null when the exception carries none.
     */
    private static void expo(JSONObject params, Action1<JSONObject> onSuccess, Action1<JSONObject> onFail) {
        try {
            RVProxy.get(IAdsProxy.class).expo(params);
            onSuccess.call(new JSONObject());
        } catch (Exception e) {
            JSONObject result = new JSONObject();
            result.put("msg", e.getMessage());
            onFail.call(result);
        }
    }

    @JSBridgeMethod
    public void genO2OClickIdBy(final JSONObject message, final JSInvokeContext<JSONObject> invokeContext) {
        click(message, new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                invokeContext.success(result);
            }
        }, new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                invokeContext.failed(result);
            }
        });
    }

    /**
     * The id returned by the proxy is sent under "o2oclickid" as it is, even when it is null. An
     * exception is reported the same way as in expo.
     */
    private static void click(JSONObject params, Action1<JSONObject> onSuccess, Action1<JSONObject> onFail) {
        try {
            String clickId = RVProxy.get(IAdsProxy.class).click(params);
            JSONObject result = new JSONObject();
            result.put("o2oclickid", clickId);
            onSuccess.call(result);
        } catch (Exception e) {
            JSONObject result = new JSONObject();
            result.put("msg", e.getMessage());
            onFail.call(result);
        }
    }

}
