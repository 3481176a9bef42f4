/*
 * Invocation handler that forwards every NativeBridge call to a wrapped bridge, changing only some
 * sendToNative calls. It acts when the first two arguments are a NativeCallContext and a
 * SendToNativeCallback, and RVToolsJsApiHelper reports that the context comes from a worker or is
 * a UEP event. In that case it swaps the callback for a SendToNativeCallbackWrapper bound to that
 * context, then forwards through PrivacyApi.invoke.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class RVToolsNativeBridgeProxy<T extends NativeBridge> implements InvocationHandler {
    private static transient IpChange $ipChange;

    /**
     * The real bridge that receives every forwarded call; it is set once in the constructor.
     */
    private T mDelegateBridge;

    RVToolsNativeBridgeProxy(T delegateBridge) {
        mDelegateBridge = delegateBridge;
    }

    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        IpChange ipChange=$ipChange;
        if(AndroidInstantRuntime.support(ipChange,"240615")){
            return(Object)ipChange.ipc$dispatch("240615",new Object[]{this,obj,method,args});
        }
        // Matches by method name and argument types rather than by a Method object, so any
        // overload with these leading arguments qualifies; the instanceof checks also reject null
        // arguments.
        boolean sendToNative = "sendToNative".equals(method.getName()) && args != null
            && args.length >= 2 && args[0] instanceof NativeCallContext
            && args[1] instanceof SendToNativeCallback;

        if (sendToNative) {
            NativeCallContext context = (NativeCallContext) args[0];
            if (RVToolsJsApiHelper.callFromWorker(context) || RVToolsJsApiHelper.isUEPEvent(context)) {
                SendToNativeCallback callback = (SendToNativeCallback) args[1];
                // Writes into the args array itself, so the delegate receives the wrapper in place
                // of the original callback.
                args[1] = new SendToNativeCallbackWrapper(context, callback);
            }
        }
        // The proxy instance obj is not used; the call always goes to mDelegateBridge.
        return PrivacyApi.invoke(method, mDelegateBridge, args);
    }

}
