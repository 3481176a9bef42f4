/*
 * Callback interceptor that asks the delay manager whether a finished JS API call should be
 * delayed. When a positive delay applies, it flags the call as handled by JS API delay and records
 * the delay for getDelayTimeInMills. The result JSON is always returned unchanged.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.jsapiintercept.InterceptFlag;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiCallbackInterceptorBase;
import com.alibaba.fastjson.JSONObject;

@Keep
public class JsApiExecuteDelayInterceptor extends JsApiCallbackInterceptorBase {

    /**
     * Keeps the last positive delay seen. It is not reset when a later call needs no delay.
     */
    private long mDelayTimeInMills = 0;

    @Override
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject resultJSON) {
        JsApiDelayResult jsApiDelayResult = RVToolsJsApiExecuteDelayManager.getInstance().findJsApiExecuteDelayConfig(nativeCallContext);
        if (jsApiDelayResult.isNeedDelay() && jsApiDelayResult.getDelayTimeInMills() > 0) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + nativeCallContext.getName() +
                    ", DelayTimeInMills = " + jsApiDelayResult.getDelayTimeInMills());
            setFlag(InterceptFlag.HANDLE_BY_JSAPI_DELAY);
            this.mDelayTimeInMills = jsApiDelayResult.getDelayTimeInMills();
        } else if (jsApiDelayResult.isNeedDelay()) {
            RVLogger.d(getLogTag(), "need delay for jsapi: " + nativeCallContext.getName() + ", but DelayTimeInMills <= 0");
        }
        return resultJSON;

    }

    public long getDelayTimeInMills() {
        return mDelayTimeInMills;
    }

}
