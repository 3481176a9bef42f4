/*
 * Wraps a JS function, its receiver and its context so that Java code can invoke it with a list of
 * Java arguments. call converts the list to JS values, runs the function against the stored
 * receiver, and then deletes both the converted arguments and the function. release deletes the
 * function without calling it and drops the receiver.
 */
package com.taobao.pha.core.appworker.jsi;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.appworker.IJSFunction;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;

/**
 * Function implementation, the way to call a JS function.
 */

public class FunctionImpl implements IJSFunction {
    /**
     * When this hook reports support for a method id, each public method forwards to it and skips
     * its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = FunctionImpl.class.getSimpleName();

    private final JSContext jsContext;
    private JSFunction func;
    private JSValue jsCurrent;

    FunctionImpl(JSContext jsContext, JSFunction func, JSValue jsCurrent) {
        this.jsContext = jsContext;
        this.func = func;
        this.jsCurrent = jsCurrent;
    }

    /**
     * Calls the JS function, then deletes the arguments and the function.
     *
     * @param params function arguments
     * @return false if the call failed, true otherwise
     */

    @Override
    public boolean call(ArrayList<Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150055")) {
            return ((Boolean) ipChange.ipc$dispatch("150055", new Object[]{this, params})).booleanValue();
        }
        // A missing or disposed context counts as success, and on this path neither arguments nor
        // function are deleted.
        if (jsContext == null || jsContext.isDisposed()) {
            return true;
        }

        // The conversion runs before the try block and may yield null, which is why the cleanup
        // checks args.
        JSValue[] args = JSTypeUtils.castObjectListToJSValueArray(params);
        try {
            if (func != null) {
                func.call(jsContext, jsCurrent, args);
            }
            return true;
        } catch (Throwable exception) {
            LogUtils.loge(TAG, "js function call failed");
            return false;
        } finally {
            // The finally block frees the JS-side handles whether the call succeeded or threw.
            if (args != null) {
                for (JSValue value : args) {
                    value.delete();
                }
            }
            if (func != null) {
                func.delete();
            }
        }
    }

    /**
     * release the js function
     */

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150068")) {
            ipChange.ipc$dispatch("150068", new Object[]{this});
            return;
        }
        if (func != null) {
            func.delete();
            func = null;
        }
        // Only the receiver reference is cleared here; the context is kept.
        jsCurrent = null;
    }
}
