/*
 * Builds a fixed chain of JS API callback interceptors and runs callback data through it,
 * recording which interceptors took part. The constructor links five interceptors in order: user
 * log, JS error, inject test, mock, then execute delay. runInterceptors starts at the first
 * interceptor and passes each one's output to the next. It ORs each visited interceptor's flag
 * into mFlags and stops early once an interceptor says it can intercept. The needX and containsX
 * queries only read those accumulated flags, so they mean something only after runInterceptors has
 * been called.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.fetchjserror.RVToolsJsErrorInterceptor;
import com.alibaba.ariver.tools.biz.injecttest.InjectTestInterceptor;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.JsApiExecuteDelayInterceptor;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockInterceptor;
import com.alibaba.ariver.tools.biz.userlog.RVToolsUserLogInterceptor;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class InterceptorRunner {
    /**
     * Static dispatcher checked at the top of each method except the constructor; when
     * AndroidInstantRuntime.support accepts it for that method's key, the method returns the
     * result of ipc$dispatch instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "RVTools_InterceptorRunner";

    private JsApiCallbackInterceptor mFirstInterceptor;
    /**
     * Copied from the delay interceptor inside runInterceptors; it stays 0 unless the delay flag
     * was set when that interceptor was reached.
     */
    private long mCallbackDelayTimeInMills;

    /**
     * Bitwise OR of the flag of every interceptor visited by runInterceptors; it is never cleared,
     * so it builds up across repeated runs on the same instance.
     */
    private int mFlags = 0;

    InterceptorRunner() {
        JsApiCallbackInterceptor jsLogInterceptor = new RVToolsUserLogInterceptor();
        RVToolsJsErrorInterceptor rvToolsJsErrorInterceptor = new RVToolsJsErrorInterceptor();
        InjectTestInterceptor injectTestInterceptor = new InjectTestInterceptor();
        JsApiMockInterceptor jsApiMockInterceptor = new JsApiMockInterceptor();
        JsApiExecuteDelayInterceptor jsApiExecuteDelayInterceptor = new JsApiExecuteDelayInterceptor();

        // The order of these links is the order the interceptors run in, with user log first and
        // execute delay last.
        mFirstInterceptor = jsLogInterceptor;
        jsLogInterceptor.setNextInterceptor(rvToolsJsErrorInterceptor);
        rvToolsJsErrorInterceptor.setNextInterceptor(injectTestInterceptor);
        injectTestInterceptor.setNextInterceptor(jsApiMockInterceptor);
        jsApiMockInterceptor.setNextInterceptor(jsApiExecuteDelayInterceptor);

    }

    /**
     * Public way to build a runner, since the constructor is package-private.
     */
    public static InterceptorRunner create(){
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240621")){
            return(InterceptorRunner)ipChange.ipc$dispatch("240621",new Object[0]);
        }

        return new InterceptorRunner();
    }

    JSONObject runInterceptors(NativeCallContext nativeCallContext, JSONObject callbackData) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240658")){
            return(JSONObject)ipChange.ipc$dispatch("240658",new Object[]{this,nativeCallContext,callbackData});
        }
        // Holds the last non-null data so that an interceptor returning null cannot blank the
        // result; e.g. if the mock interceptor returns null, the data it was given is restored and
        // passed on to the delay interceptor. If the input and every output are null, null is
        // returned.
        JSONObject lastNonNullCallbackData = callbackData;
        JsApiCallbackInterceptor interceptor = mFirstInterceptor;
        long startTime = SystemClock.elapsedRealtime();
        while (interceptor != null) {
            if (callbackData != null) {
                lastNonNullCallbackData = callbackData;
            }
            callbackData = interceptor.interceptCallback(nativeCallContext, callbackData);

            // The flag is recorded before the early break, so an interceptor that stops the chain
            // still adds its flag.
            mFlags = mFlags | interceptor.getFlag().getFlagInt();

            if (callbackData == null) {
                callbackData = lastNonNullCallbackData;
            }
            // needCallbackDelay reads mFlags, which by now includes this interceptor's own flag,
            // so the delay is copied whenever the delay bit is set by this run or by an earlier
            // one.
            if (interceptor instanceof JsApiExecuteDelayInterceptor) {
                JsApiExecuteDelayInterceptor delayInterceptor = (JsApiExecuteDelayInterceptor) interceptor;
                if (needCallbackDelay()) {
                    mCallbackDelayTimeInMills = delayInterceptor.getDelayTimeInMills();
                }
            }

            // An interceptor that can intercept ends the walk; the ones after it are skipped and
            // the data as it stands is returned.
            if (interceptor.canIntercept()) {
                RVLogger.d(LOG_TAG, "canIntercept=true , interceptor name= " + interceptor.getClass().getName() +
                    ", jsapi name= " + nativeCallContext.getName());
                break;
            }
            interceptor = interceptor.getNextInterceptor();
        }
        long totalCostTm = SystemClock.elapsedRealtime() - startTime;
        RVLogger.d(LOG_TAG, "runInterceptors cost " + totalCostTm + "ms");
        return callbackData;
    }

    /**
     * Like the three queries below, this tests one bit of the accumulated mFlags, so the answer
     * reflects every run since the runner was created.
     */
    boolean needCallbackDelay() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240637")){
            return(Boolean)ipChange.ipc$dispatch("240637",new Object[]{this});
        }
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_DELAY.getFlagInt()) > 0;
    }

    /**
     * Returns 0 until a run reaches the delay interceptor with the delay bit set; after that, the
     * last copied value is kept.
     */
    long getCallbackDelayTimeInMills() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240628")){
            return(Long)ipChange.ipc$dispatch("240628",new Object[]{this});
        }
        return mCallbackDelayTimeInMills;
    }

    boolean needMockResult() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240647")){
            return(Boolean)ipChange.ipc$dispatch("240647",new Object[]{this});
        }
        return (mFlags & InterceptFlag.HANDLE_BY_JSAPI_MOCK.getFlagInt()) > 0;
    }

    boolean containsJsError() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240606")){
            return(Boolean)ipChange.ipc$dispatch("240606",new Object[]{this});
        }
        return (mFlags & InterceptFlag.HANDLE_BY_JS_ERROR.getFlagInt()) > 0;
    }

    boolean containsUserLog() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240610")){
            return(Boolean)ipChange.ipc$dispatch("240610",new Object[]{this});
        }
        return (mFlags & InterceptFlag.HANDLE_BY_USER_LOG.getFlagInt()) > 0;
    }

}
