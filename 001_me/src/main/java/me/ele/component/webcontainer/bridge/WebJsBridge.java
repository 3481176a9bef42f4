/*
 * Exposes the web service to WindVane as the bridge object named EJsBridge. It turns an action
 * name and its JSON parameters into a CallNativeMethod, which NativeMethodMap then dispatches.
 */
package me.ele.component.webcontainer.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.fastjson.JSON;

import javax.inject.Inject;

import me.ele.component.web.WebContainerJsImpl;
import me.ele.j.reflect.scope.ModuleScope;

@ModuleScope
public class WebJsBridge {
    public static final String PLUGIN_NAME = "EJsBridge";
    @Inject
    protected WebContainerJsImpl service;
    private NativeMethodMap nativeMethods = new NativeMethodMap();

    public WebJsBridge(WebContainerJsImpl service) {
        this.service = service;
        // The map keeps the instance passed here, and assigning the service field later does not
        // change which object receives calls.
        nativeMethods.put(PLUGIN_NAME, this.service);
    }


    private CallNativeMethod createCallNativeMethod(String action, String params,
                                                    WVCallBackContext callbackContext) {
        CallNativeMethod callMethod = new CallNativeMethod();
        callMethod.setMethodName(action);
        // Only the data member of params is kept, as text; for example, params {"data":{"id":1}}
        // gives the data string {"id":1}.
        callMethod.setData(JSON.parseObject(params).getString("data"));
        callMethod.setObj(PLUGIN_NAME);
        callMethod.setCallbackContext(callbackContext);
        return callMethod;
    }

    public boolean invokeAction(String action, String params,
                                WVCallBackContext callbackContext) {
        CallNativeMethod callMethod = createCallNativeMethod(action, params, callbackContext);
        TaoLog.i(PLUGIN_NAME, "action " + action);
        // Returns false when action names no annotated method of the service or the call fails.
        return nativeMethods.call(callMethod);
    }
}
