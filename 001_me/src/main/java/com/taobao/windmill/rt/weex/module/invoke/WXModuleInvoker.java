/*
 * Calls a Weex module method for a bridge request. It looks up the Weex SDK instance for the
 * client id and hands WXBridgeManager an argument array: the raw params string, then a success
 * callback, then a failure callback. Both callbacks wrap one Promise, so whichever side the module
 * invokes settles the request.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.Promise;
import com.taobao.windmill.rt.runtime.AppInstance;

public class WXModuleInvoker extends BridgeInvokeBase{

    public WXModuleInvoker(AppInstance appInstance,String clientId){
        super(appInstance,clientId);
    }

    @Override
    public Object invokeBridge(BridgeInvokeParams params){
        return callModuleMethod(mAppInstance.getInstanceId(),mClientId,params);
    }

    /**
     * Returns null without calling the module when no Weex SDK instance is found for the client
     * id. The Promise carries the app instance id, while the module call uses the Weex instance's
     * own id.
     */
    private Object callModuleMethod(String instanceId,String clientId,BridgeInvokeParams params){
        final WXSDKInstance wxsdkInstance = getWXSDKInstance(clientId);
        Object ret = null;
        if(wxsdkInstance != null){
            Promise promise = new Promise(instanceId,clientId,params.bridgeName,
                    params.methodName,params.callbackId);
            JSONArray ja = new JSONArray();
            ja.add(params.params);
            ja.add(new WXSuccessCallback(promise));
            ja.add(new WXFailCallback(promise));
            ret = WXBridgeManager.getInstance().callModuleMethod(wxsdkInstance.getInstanceId(),params.bridgeName,params.methodName,ja,null);
        }
        return ret;
    }


}
