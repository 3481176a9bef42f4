/*
 * Forwards a JavaScript sendPizza request to the registered pizza proxy, together with the calling
 * Android context and the mini-app's id. It maps the proxy's two callbacks onto success and
 * failure of the invocation.
 */
package me.ele.eriver.kit_windmill.bridge;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.api.basic.IPizzaProxy;

public class MiniPizzaBridge extends JSBridge {

    @JSBridgeMethod
    public void sendPizza(final JSONObject message, final JSInvokeContext<JSONObject> invokeContext) {
        Context context = invokeContext.getContext();
        // String.valueOf turns a missing "appId" entry into the text "null" rather than a null
        // reference.
        String appId = String.valueOf(invokeContext.mEnvInfo.get("appId"));
        Action1<JSONObject> onSuccess = new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                invokeContext.success(result);
            }
        };
        Action1<JSONObject> onFail = new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                invokeContext.failed(result);
            }
        };
        // The message is passed on as received, and the proxy decides which callback to call and
        // with what result.
        RVProxy.get(IPizzaProxy.class).send(context, message, appId, onSuccess, onFail, false);
    }

}
