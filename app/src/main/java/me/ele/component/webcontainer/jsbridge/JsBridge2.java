/*
 * Entry point for WindVane bridge actions. execute turns the action name and JSON parameter string
 * into a CallNativeMethod and hands it to its own JsObjectRegistry, where the web container is
 * registered under "EJsBridge".
 */
package me.ele.component.webcontainer.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.inject.Inject;

import me.ele.component.web.WebContainerImpl;
import me.ele.m.scope.PerModuleScope;

@PerModuleScope
public class JsBridge2 {
    public static final String JS_BRIDGE_NAME = "EJsBridge";
    private JsObjectRegistry registry = new JsObjectRegistry();

    @Inject
    protected WebContainerImpl webComponent;

    /**
     * Registering the container here scans its class for annotated bridge methods, so every later
     * execute resolves against this object.
     */
    public JsBridge2(final WebContainerImpl webComponent) {
        this.webComponent = webComponent;
        registry.put(JS_BRIDGE_NAME, this.webComponent);
    }

    /**
     * Only the "data" member of the parameter JSON is kept, as a string. The target is always
     * "EJsBridge", so action "foo" reaches the container's annotated method named foo.
     */
    private CallNativeMethod buildRequest(final String actionName, final String requestString, final WVCallBackContext callBackContext) {
        final CallNativeMethod callNativeMethod = new CallNativeMethod();
        callNativeMethod.setMethod(actionName);
        final JSONObject jsonObject = JSON.parseObject(requestString);
        callNativeMethod.setData(jsonObject.getString("data"));
        callNativeMethod.setObj(JS_BRIDGE_NAME);
        callNativeMethod.setCallbackContext(callBackContext);
        return callNativeMethod;
    }

    /**
     * Returns false when no such method exists or when invoking it throws.
     */
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        final CallNativeMethod callNativeMethod = buildRequest(action, params, callBackContext);
        TaoLog.i(JS_BRIDGE_NAME, "action " + action);
        return registry.call(callNativeMethod);
    }
}
