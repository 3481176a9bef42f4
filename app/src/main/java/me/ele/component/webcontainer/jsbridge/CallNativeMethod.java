/*
 * Carries one JavaScript-to-native call request: the target object name, the method name, a data
 * string and a callback id. JsBridge2 fills it from a WindVane call and attaches the callback
 * context. JsObjectRegistry then uses the object and method names to find an annotated method,
 * passes the data string as its argument, and answers through the context.
 */
package me.ele.component.webcontainer.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.google.gson.annotations.SerializedName;

import me.ele.jsbridge.WebViewBridge;
import me.ele.jsbridge.message.BridgeMessage;
import me.ele.jsbridge.message.MessageType2;

@MessageType2(value = "interface")
public class CallNativeMethod extends BridgeMessage {
    /**
     * These constants are the JSON member names Gson uses for the fields below when the message is
     * read or written.
     */
    public static final String CALLBACK_ID_KEY = "callbackId";
    public static final String DATA_KEY = "data";
    public static final String OBJ_KEY = "obj";
    public static final String METHOD_KEY = "method";

    @SerializedName(CALLBACK_ID_KEY)
    private String callbackId;
    @SerializedName(DATA_KEY)
    private String data;
    @SerializedName(OBJ_KEY)
    private String obj;
    @SerializedName(METHOD_KEY)
    private String method;
    /**
     * Not tied to any JSON key; it is set in native code and lets JsObjectRegistry send results
     * back to the page.
     */
    private WVCallBackContext callbackContext;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(final String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public String getObj() {
        return obj;
    }

    public String getMethod() {
        return method;
    }

    public void setData(final String data) {
        this.data = data;
    }

    public void setObj(final String obj) {
        this.obj = obj;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public WVCallBackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(final WVCallBackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    protected void handle(final WebViewBridge bridge) {
        if (bridge.getData(obj) == null) {
            return;
        }

        if (method == null) {
            return;
        }
    }

    /**
     * Used in the registry's call log; the labels "id" and "methodName" differ from the JSON keys.
     */
    @Override
    public String toString() {
        return "CallNativeMethod{" +
                "id='" + callbackId + '\'' +
                ", data='" + data + '\'' +
                ", obj='" + obj + '\'' +
                ", methodName='" + method + '\'' +
                '}';
    }
}
