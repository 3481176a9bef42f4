/*
 * Exposes an account-info call to mini-app JavaScript and runs it on the UI thread. The request
 * parameters are not used. The registered account proxy is asked for the info, and its success or
 * failure JSON is passed back unchanged to the caller's context.
 */
package me.ele.eriver.kit_windmill.bridge;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import me.ele.eriver.api.basic.IAccountInfoProxy;

public class MiniAccountInfoBridge extends JSBridge {

    @JSBridgeMethod(uiThread = true)
    public void getAccountInfo(JSONObject params, final JSInvokeContext context) {
        RVProxy.get(IAccountInfoProxy.class).getAccountInfo(new IAccountInfoProxy.AccountInfoCallback() {
            @Override
            public void onSucceed(JSONObject params) {
                context.success(params);
            }

            @Override
            public void onFailed(JSONObject params) {
                context.failed(params);
            }
        });
    }
}
