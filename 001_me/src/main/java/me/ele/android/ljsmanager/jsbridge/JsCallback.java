/*
 * Wraps a JS function together with the id of the session it came from, so native code can call it
 * back later, either at once or queued. Each entry point first resolves the session through
 * LJSManager by that id. It returns null when the function is null or no session is found.
 * Otherwise it hands off to JsFunctionHelper for direct calls or to the session's async invokers.
 * Only call and callWithArgs can yield a JS result; callAsync and postValue always return null.
 */
package me.ele.android.ljsmanager.jsbridge;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.LJSManager;

public class JsCallback {
    /**
     * When this hook supports a method's id, each method here forwards its receiver and arguments
     * to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    private JSFunction function;
    /**
     * Key for the session lookup, done afresh on every call rather than holding the session, so a
     * destroyed session turns the callback into a no-op.
     */
    private String instanceId;

    public JsCallback(JSFunction jsFunction, String instanceId) {
        this.function = jsFunction;
        this.instanceId = instanceId;
    }

    /**
     * Converts value with JsValueConverter and passes it as the single JS argument. Returns null
     * when the session's JSContext is missing or already disposed.
     */
    public JSValue call(Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111701")) {
            return (JSValue) change.ipc$dispatch("111701", new Object[]{this, value});
        }
        LjsContext instance = getInstance();
        if (instance == null) {
            return null;
        }
        JSContext jsContext = instance.getJSContext();
        if (jsContext == null || jsContext.isDisposed()) {
            return null;
        }

        return JsFunctionHelper.callWithValue(value, function, jsContext, instance.getRuntimeConfig().getBizType(), instance.getBundleName(), instance.getBundleVersion());
    }

    /**
     * Unlike call, each element of jniArgs becomes its own JS argument; a null array makes
     * callFunction return null without calling.
     */
    public JSValue callWithArgs(Object... jniArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111727")) {
            return (JSValue) change.ipc$dispatch("111727", new Object[]{this, jniArgs});
        }
        LjsContext instance = getInstance();
        if (instance == null) {
            return null;
        }
        JSContext jsContext = instance.getJSContext();
        if (jsContext != null && !jsContext.isDisposed()) {
            return JsFunctionHelper.callFunction(function, jsContext, instance.getRuntimeConfig().getBizType(), instance.getBundleName(), instance.getBundleVersion(), jniArgs);
        }
        return null;
    }

    /**
     * Only queues the call on the session, so no result is available here and null is returned.
     */
    public JSValue callAsync(Object... jniArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111745")) {
            return (JSValue) change.ipc$dispatch("111745", new Object[]{this, jniArgs});
        }
        LjsContext instance = getInstance();
        if (instance == null) {
            return null;
        }
        instance.invokeAsync(function, jniArgs);
        return null;
    }

    /**
     * Hands object and the function to the session's invokeCallbackAsync; the return value is
     * always null.
     */
    public JSValue postValue(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111717")) {
            return (JSValue) change.ipc$dispatch("111717", new Object[]{this, object});
        }
        LjsContext instance = getInstance();
        if (instance == null) {
            return null;
        }
        instance.invokeCallbackAsync(object, function);
        return null;
    }

    /**
     * Null when function is null or LJSManager has no session for instanceId; callers treat both
     * cases as "do nothing".
     */
    private LjsContext getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111751")) {
            return (LjsContext) change.ipc$dispatch("111751", new Object[]{this});
        }
        if (null == function) {
            return null;
        }
        LjsContext instance = LJSManager.getInstance().findSession(instanceId);
        if (instance == null) {
            return null;
        }
        return instance;
    }
}
