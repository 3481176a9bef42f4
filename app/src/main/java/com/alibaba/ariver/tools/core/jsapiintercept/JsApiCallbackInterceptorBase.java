/*
 * Holds the shared state of one link in the JSAPI callback interceptor chain; subclasses implement
 * only interceptCallback. InterceptorRunner links instances with setNextInterceptor and, after
 * each interceptCallback, reads getFlag to build its flag mask and canIntercept to decide whether
 * to stop. A subclass must therefore set both, through setFlag and setCanIntercept, during or
 * before its interceptCallback.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public abstract class JsApiCallbackInterceptorBase implements JsApiCallbackInterceptor {
    private static transient IpChange $ipChange;

    private JsApiCallbackInterceptor mNextJsApiCallbackInterceptor;
    /**
     * Defaults to NOTHING and keeps its last set value, so a flag set for one callback carries
     * over to the next unless the subclass resets it.
     */
    private InterceptFlag mFlag = InterceptFlag.NOTHING;
    private String mLogTag;
    /**
     * False by default, which lets the chain continue; true makes InterceptorRunner return right
     * after this interceptor.
     */
    private boolean mCanIntercept = false;

    @Override
    public boolean canIntercept() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240595")){
            return(Boolean)ipChange.ipc$dispatch("240595",new Object[]{this});
        }
        return mCanIntercept;
    }

    public void setCanIntercept(boolean canIntercept) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240626")){
            ipChange.ipc$dispatch("240626",new Object[]{this,canIntercept});
            return;
        }
        mCanIntercept = canIntercept;
    }

    @Override
    public void setNextInterceptor(JsApiCallbackInterceptor interceptor) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240644")){
            ipChange.ipc$dispatch("240644",new Object[]{this,interceptor});
            return;
        }
        mNextJsApiCallbackInterceptor = interceptor;
    }

    @Override
    public JsApiCallbackInterceptor getNextInterceptor() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240620")){
            return(JsApiCallbackInterceptor)ipChange.ipc$dispatch("240620",new Object[]{this});
        }
        return mNextJsApiCallbackInterceptor;
    }

    @Override
    public InterceptFlag getFlag() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240609")){
            return(InterceptFlag)ipChange.ipc$dispatch("240609",new Object[]{this});
        }
        return mFlag;
    }

    public void setFlag(InterceptFlag flag) {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240632")){
            ipChange.ipc$dispatch("240632",new Object[]{this,flag});
            return;
        }
        mFlag = flag;
    }

    public String getLogTag() {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240613")){
            return(String)ipChange.ipc$dispatch("240613",new Object[]{this});
        }
        // Built once and cached; for example, a JsApiMockInterceptor yields
        // RVTools_JsApiMockInterceptor. TextUtils.isEmpty treats the initial null as unset.
        if (!TextUtils.isEmpty(mLogTag)) {
            return mLogTag;
        }
        mLogTag = "RVTools_" + this.getClass().getSimpleName();
        return mLogTag;
    }

    /**
     * The returned data is passed down the chain; if a subclass returns null, InterceptorRunner
     * passes on the last non-null data instead.
     */
    @Override
    public abstract JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject callbackData);
}
