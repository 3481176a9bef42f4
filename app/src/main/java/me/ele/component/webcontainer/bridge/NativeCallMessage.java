/*
 * Carries one native call from a page to the host: the name of the registered object, the method
 * to run, its argument as JSON text, a callback id, and the WindVane callback context used to send
 * the reply. The four string fields map to JSON keys through the constants below. NativeObjectMap
 * reads obj and method to pick the target and data to build arguments.
 */
package me.ele.component.webcontainer.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.google.gson.annotations.SerializedName;

import me.ele.jsbridge.WebViewBridge;
import me.ele.jsbridge.message.BridgeMessage;
import me.ele.jsbridge.message.MessageType2;

@MessageType2(value = "interface")
public class NativeCallMessage extends BridgeMessage {

    /**
     * Key names shared by the SerializedName annotations below.
     */
    public static final String CALLBACK_ID = "callbackId";
    public static final String DATA = "data";
    public static final String OBJ = "obj";
    public static final String METHOD = "method";

    /**
     * 回调函数ID
     */
    @SerializedName(CALLBACK_ID)
    private String callbackId;

    /**
     * 数据字段
     */
    @SerializedName(DATA)
    private String data;

    /**
     * 调用的对象名
     */
    @SerializedName(OBJ)
    private String obj;

    /**
     * 调用的方法名
     */
    @SerializedName(METHOD)
    private String method;

    /**
     * Set in JsBridgePlugin.buildMessage; NativeObjectMap builds every ResponseCallback reply on
     * it.
     */
    private WVCallBackContext callbackContext;

    public NativeCallMessage() {
    }

    public String getCallbackId() {
        return this.callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return this.data;
    }

    public String getObj() {
        return this.obj;
    }

    public String getMethod() {
        return this.method;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public WVCallBackContext getCallbackContext() {
        return this.callbackContext;
    }

    public void setCallbackContext(WVCallBackContext context) {
        this.callbackContext = context;
    }

    @Override
    protected void handle(WebViewBridge bridge) {
        // Stops when the bridge holds nothing under the obj name.
        if (bridge.getData(obj) == null) {
            return;
        }
        if(method == null){

        }
    }

    @Override
    public String toString() {
        // NativeObjectMap.call logs messages through this text; its labels differ from the JSON
        // keys.
        return "CallNativeMethod{" +
            "id='" + callbackId + '\'' +
            ", data='" + data + '\'' +
            ", obj='" + obj + '\'' +
            ", methodName='" + method + '\'' +
            '}';
    }

}
