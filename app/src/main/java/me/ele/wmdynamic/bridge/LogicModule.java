/*
 * Receives replies that script code sends back, parses them as JSON and uses the payload's
 * eventName to hand the object to the shared dispatcher. The dispatcher then answers the oldest
 * callback waiting on this module's instance for that event.
 */
package me.ele.wmdynamic.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class LogicModule extends MUSModule {
    public static final String TAG = "wmLogicModule";

    public LogicModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @Override
    protected void onModuleDestroy(MUSModule realModule) {
        super.onModuleDestroy(realModule);
    }

    @MUSMethod(uiThread = false)
    public void wmLogicModuleResult(String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        // If parsing yields null, the reply is routed to the "runLogicMethod" queue and that
        // callback receives null.
        String eventName = jsonObject != null ? jsonObject.getString("eventName") : "runLogicMethod";
        MusMsgDispatcher.getInstance().dispatchJson(this, eventName, jsonObject);
    }
}
