/*
 * Exposes location lookup to mini-app JavaScript and runs it on the UI thread. The registered
 * location proxy reports back through a callback. On success its longitude, latitude and accuracy
 * are nested under "coords", and on failure the message goes under "msg".
 */
package me.ele.eriver.kit_windmill.bridge;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import me.ele.eriver.api.basic.ILocationProxy;

public class MiniLocationBridge extends JSBridge {

    @JSBridgeMethod(uiThread = true)
    public void getLocation(JSONObject params, final JSInvokeContext context) {
        // Both callbacks share this one result object, so whichever one fires fills in its own key
        // before sending it.
        final JSONObject resultParams = new JSONObject();
        RVProxy.get(ILocationProxy.class).getLocation(new ILocationProxy.LocationCallback() {
            @Override
            public void onSucceed(ILocationProxy.LocationModel locationModel) {

                JSONObject coodrs = new JSONObject();
                coodrs.put("longitude", locationModel.getLongitude());
                coodrs.put("latitude", locationModel.getLatitude());
                coodrs.put("accuracy", locationModel.getAccuracy());

                resultParams.put("coords", coodrs);
                context.success(resultParams);
            }

            @Override
            public void onFailed(String msg) {
                resultParams.put("msg", msg);
                context.failed(resultParams);
            }
        });
    }
}
