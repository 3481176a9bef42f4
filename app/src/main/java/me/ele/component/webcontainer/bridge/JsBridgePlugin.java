/*
 * Takes a bridge call from the WindVane callback layer, wraps it in a NativeCallMessage aimed at
 * the object registered as EJsBridge, and dispatches it through a NativeObjectMap. The constructor
 * registers the web container, so its @JsMethod methods can be called by action name.
 */
package me.ele.component.webcontainer.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.fastjson.JSON;

import javax.inject.Inject;

import me.ele.component.web.WebContainerImpl;
import me.ele.o.registry.scope.RequestScope;

@RequestScope
public class JsBridgePlugin {

    public static final String PLUGIN_NAME = "EJsBridge";

    @Inject
    protected WebContainerImpl webView;

    private NativeObjectMap registry = new NativeObjectMap();

    public JsBridgePlugin(WebContainerImpl webContainerImpl) {
        webView = webContainerImpl;
        registry.put(PLUGIN_NAME, webView);
    }

    private NativeCallMessage buildMessage(String action, String params, WVCallBackContext context) {
        NativeCallMessage message = new NativeCallMessage();
        message.setMethod(action);
        // Only the params member named data is kept, read as a string; any other members are
        // dropped.
        message.setData(JSON.parseObject(params).getString("data"));
        message.setObj(PLUGIN_NAME);
        message.setCallbackContext(context);
        return message;
    }

    public boolean execute(String action, String params, final WVCallBackContext context) {
        NativeCallMessage message = buildMessage(action, params, context);
        TaoLog.i(PLUGIN_NAME, "action " + action);
        // False when the action names no @JsMethod on the registered object, or when the invoked
        // method throws.
        return registry.call(message);
    }

}
