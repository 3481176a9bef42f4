/*
 * Abstract base for native modules exposed to JS. Subclasses name themselves via getModuleName and
 * override onDispatchMethod to answer calls that ModuleInvokeHelper.dispatchModuleCall routes to
 * them. The setters record which bundle, business type and session the module belongs to.
 * contextId is the key notifyJSOnError uses to find the live session through LJSManager.
 * onActivityCreate and destroy do nothing here beyond the hook check, so subclasses override them
 * as needed.
 */
package me.ele.android.ljsmanager.jsbridge;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.bridge.JsValueConverter;

public abstract class JsModule implements Serializable {
    /**
     * When this hook supports a method's id, the method forwards to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "LJSModule";
    protected String bundleName;
    protected String bundleVersion;
    protected String bizType;
    /**
     * Session id; until it is set, notifyJSOnError finds no session and returns without reaching
     * JS.
     */
    protected String contextId;

    /**
     * setBizType, setBundleName and setContextId return this for chaining; setBundleVersion
     * returns void, so it can only end a chain.
     */
    public JsModule setBizType(String bizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111670")) {
            return (JsModule) change.ipc$dispatch("111670", new Object[]{this, bizType});
        }
        this.bizType = bizType;
        return this;
    }

    public JsModule setBundleName(String bundleName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111687")) {
            return (JsModule) change.ipc$dispatch("111687", new Object[]{this, bundleName});
        }
        this.bundleName = bundleName;
        return this;
    }

    public JsModule setContextId(String contextId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111708")) {
            return (JsModule) change.ipc$dispatch("111708", new Object[]{this, contextId});
        }
        this.contextId = contextId;
        return this;
    }

    public void setBundleVersion(String bundleVersion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111693")) {
            change.ipc$dispatch("111693", new Object[]{this, bundleVersion});
            return;
        }
        this.bundleVersion = bundleVersion;
    }

    /**
     * Passes {"msg": msg} to a global JS function named onerror, if one exists. It stops silently
     * when no session matches contextId, the context is missing or disposed, or conversion yields
     * null. Both the looked-up global and the error object are deleted afterwards to release their
     * handles, even when onerror is not a function.
     */
    protected void notifyJSOnError(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111631")) {
            change.ipc$dispatch("111631", new Object[]{this, msg});
            return;
        }
        LjsContext ljsContext = LJSManager.getInstance().findSession(contextId);
        if (ljsContext == null || ljsContext.getJSContext() == null) {
            return;
        }
        JSContext jsContext = ljsContext.getJSContext();
        if (jsContext.isDisposed())
            return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", msg);
        JSValue errorObj = JsValueConverter.toJSValueWithArguments(null, jsonObject, jsContext);
        if (errorObj == null)
            return;

        JSValue jsFunc = jsContext.getGlobal("onerror");
        if (jsFunc != null) {
            if (jsFunc instanceof JSFunction) {
                JSFunction jsFunction = (JSFunction) jsFunc;
                jsFunction.call(jsContext, null, new JSValue[]{errorObj});
            }
            jsFunc.delete();
        }
        errorObj.delete();
    }

    public abstract String getModuleName();

    /**
     * 当调用js时通知调用
     */
    public Object onDispatchMethod(String methodName, Object methodArgs, LjsContext instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111647")) {
            return (Object) change.ipc$dispatch("111647", new Object[]{this, methodName, methodArgs, instance});
        }
        // The default returns null, which dispatchModuleCall converts back to JS. methodArgs is
        // the Object[] built by wrapArgs, with JS functions already wrapped as JsCallback.
        return null;
    }

    /**
     * Activity创建时调用
     */
    public void onActivityCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111637")) {
            change.ipc$dispatch("111637", new Object[]{this});
        }
    }

    /**
     * No-op by default apart from the hook check.
     */
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111618")) {
            change.ipc$dispatch("111618", new Object[]{this});
        }
    }



}
