/*
 * Message carrying a handler name, callback id and data string; callers fill it through the
 * setters, and handling it just passes the bridge to the inherited sendToJs.
 */
package me.ele.jsbridge.message;

import com.google.gson.annotations.SerializedName;

import me.ele.jsbridge.WebViewBridge;

public class RegisterHandlerMessage extends BridgeMessage {
    /**
     * These constants are also the Gson JSON keys for the fields below, so changing one changes
     * the serialized message format.
     */
    public static final String KEY_HANDLER_NAME = "handlerName";
    public static final String KEY_CALLBACK_ID = "callbackId";
    public static final String KEY_DATA = "data";

    @SerializedName(KEY_CALLBACK_ID)
    private String callbackId;
    @SerializedName(KEY_DATA)
    private String data;
    @SerializedName(KEY_HANDLER_NAME)
    private String handlerName;

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setData(final String data) {
        this.data = data;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    @Override
    protected void handle(final WebViewBridge bridge) {
        sendToJs(bridge);
    }

}
