/*
 * Bridges a Weex JS callback to a Promise: invoke rejects it with the data as a map whose status
 * defaults to FAILED.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.windmill.rt.module.CallbackDelegate;
import com.taobao.windmill.rt.module.Promise;

import java.util.Map;

public class WXFailCallback extends CallbackDelegate implements JSCallback {

    public WXFailCallback(Promise promise){
        super(promise);
    }

    @Override
    public void invoke(Object data) {
        getPromise().reject(parseData(data));
    }

    /**
     * Keep-alive calls are ignored, so only invoke reaches the promise.
     */
    @Override
    public void invokeAndKeepAlive(Object data) {
        //not support
    }

    private Map<String,Object> parseData(Object data){
        Map<String,Object> dataMap = parseDataToMap(data);
        // A status already in the data is kept.
        if(!dataMap.containsKey("status")){
            dataMap.put("status","FAILED");
        }
        return dataMap;
    }
}
