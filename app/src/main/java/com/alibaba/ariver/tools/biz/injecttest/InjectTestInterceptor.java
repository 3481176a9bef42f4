/*
 * Replaces a JSAPI's callback result with an injected HTTP error when the inject-test manager asks
 * for one, and otherwise passes the result through unchanged.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class InjectTestInterceptor extends JsApiCallbackInterceptorBase {

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject jsApiCallbackResult) {
        if(RVToolsInjectTestManager.getInstance().needDoHttpInjectTest(nativeCallContext)) {
            HttpInjectTestResult injectTestResult = RVToolsInjectTestManager.getInstance().injectHttpError(nativeCallContext);
            if(injectTestResult != null){
                setCanIntercept(true);
                setFlag(InterceptFlag.HANDLE_BY_INJECT_TEST);
                RVLogger.e(getLogTag(), "inject test for jsapi: " + nativeCallContext.getName());
                RVToolsInjectTestManager.getInstance().notifyServerInjectTestFinished(injectTestResult);
                return injectTestResult.getInjectResult();
            }else{
                RVLogger.e(getLogTag(), "injectResult=null");
            }
        }
        // 直接返回, 不做任何拦截
        return jsApiCallbackResult;
    }
}
