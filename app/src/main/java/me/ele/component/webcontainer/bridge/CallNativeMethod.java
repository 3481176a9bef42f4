package me.ele.component.webcontainer.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.google.gson.annotations.SerializedName;

import me.ele.jsbridge.WebViewBridge;
import me.ele.jsbridge.message.BridgeMessage;
import me.ele.jsbridge.message.MessageType2;

@MessageType2(value = "interface")
public class CallNativeMethod extends BridgeMessage {
    /**
     * JSON keys that incoming message fields are read from.
     */
    public static final String CALLBACK_ID = "callbackId";
    public static final String DATA = "data";
    public static final String OBJ = "obj";
    public static final String METHOD = "method";

    @SerializedName(CALLBACK_ID)
    private String callbackId;
    @SerializedName(DATA)
    private String data;
    @SerializedName(OBJ)
    private String obj;
    @SerializedName(METHOD)
    private String methodName;

    /**
     * Not a message field. The caller sets it after construction, and it is what results are sent
     * back through.
     */
    private WVCallBackContext callbackContext;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public String getObj() {
        return obj;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }


    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public WVCallBackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(WVCallBackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    protected void handle(WebViewBridge bridge) {
        Object object = bridge.getData(obj);
        if (object == null) {
            return;
        }
        if (methodName == null) {

        }
    }

    @Override
    public String toString() {
        return "CallNativeMethod{" +
                "id='" + callbackId + '\'' +
                ", data='" + data + '\'' +
                ", obj='" + obj + '\'' +
                ", methodName='" + methodName + '\'' +
                '}';
    }
}
