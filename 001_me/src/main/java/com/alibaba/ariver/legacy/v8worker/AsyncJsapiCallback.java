/*
 * Java callback that the V8 engine invokes for asynchronous jsapi calls. It first offers the
 * arguments to the worker's message channel. Only if the worker declines them does it convert the
 * third argument to JSON and hand it to the worker's jsapi handler.
 */
package com.alibaba.ariver.legacy.v8worker;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 异步jsapi调用回调
 */
public class AsyncJsapiCallback implements JavaVoidCallback {
    private static transient IpChange $ipChange;
    
    /**
     * Worker that receives every call; it is assigned only in the constructor.
     */
    private V8Worker mWorker;

    static {
        ReportUtil.addClassCallTime(1126525318);
        ReportUtil.addClassCallTime(-655175590);
    }
    
    public AsyncJsapiCallback(V8Worker worker) {
        this.mWorker = worker;
    }
    
    @Override
    public void invoke(V8Object receiver, V8Array parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165981")) {
            change.ipc$dispatch("165981", new Object[]{this, receiver, parameters});
            return;
        }
        if (mWorker.tryPostMessageByMessageChannel(parameters)) {
            return;
        }
        
        // Reached only when tryPostMessageByMessageChannel returns false. The request payload is
        // read from index 2 of the JS argument array.
        JSONObject jsonParam = V8Utils.fromV8Object(parameters.get(2));
        mWorker.getJsApiHandler().handleAsyncJsapiRequest(jsonParam);
    }
}
