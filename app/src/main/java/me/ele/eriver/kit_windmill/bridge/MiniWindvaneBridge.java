/*
 * Forwards a mini-app's WindVane call, on the UI thread, to the IWindvaneProxy obtained from
 * RVProxy. The proxy's two callbacks are mapped onto the invoke context's success and failed
 * results.
 */
package me.ele.eriver.kit_windmill.bridge;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import me.ele.eriver.api.basic.Action1;
import me.ele.eriver.api.basic.IWindvaneProxy;

public class MiniWindvaneBridge extends JSBridge {

    @JSBridgeMethod(uiThread = true)
    public void callWindVane(JSONObject params,final JSInvokeContext<JSONObject> invokeContext){
        Context context = invokeContext.getContext();

        // The second argument is an empty string and the last is null.
        RVProxy.get(IWindvaneProxy.class).callWindVane(
                context
                , ""
                , params
                , new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // The first callback reports success and the second failure, and each
                        // relays its JSON unchanged.
                        invokeContext.success(jsonObject);
                    }
                }
                , new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        invokeContext.failed(jsonObject);
                    }
                }
                , null
                );
    }
}
