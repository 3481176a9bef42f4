/*
 * Defines a bridge message carrying three string fields: a payload, a callback identifier and a
 * handler name. Gson maps each field to the JSON key held in the matching public constant. Callers
 * fill the fields through the setters, and when the message is handled it hands the bridge to the
 * inherited sendToJs.
 */
package me.ele.jsbridge.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.jsbridge.JsBridge2;

public class NativeRequest extends BridgeMessage {
    private static transient IpChange $ipChange;

    public static final String HANDLER_NAME = "handlerName";
    public static final String CALLBACK_ID = "callbackId";
    public static final String DATA = "data";

    /**
     * Gson reads and writes these fields under the constant names rather than the Java field
     * names, so renaming a constant changes the JSON key.
     */
    @SerializedName(DATA)
    private String data;

    @SerializedName(CALLBACK_ID)
    private String callbackId;

    @SerializedName(HANDLER_NAME)
    private String handlerName;

    static {
        ReportUtil.addClassCallTime(1057473180);
    }

    public NativeRequest() {
    }

    public void setCallbackId(String callbackId) {
        // When the runtime reports support for this id, the call is forwarded to $ipChange and the
        // field is left untouched.
        if (AndroidInstantRuntime.support($ipChange, "129062")) {
            $ipChange.ipc$dispatch("129062", new Object[]{this, callbackId});
        } else {
            this.callbackId = callbackId;
        }
    }

    public void setData(String data) {
        if (AndroidInstantRuntime.support($ipChange, "129044")) {
            $ipChange.ipc$dispatch("129044", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public void setHandlerName(String handlerName) {
        if (AndroidInstantRuntime.support($ipChange, "129054")) {
            $ipChange.ipc$dispatch("129054", new Object[]{this, handlerName});
        } else {
            this.handlerName = handlerName;
        }
    }

    @Override
    protected void handle(JsBridge2 jsBridge) {
        if (AndroidInstantRuntime.support($ipChange, "129035")) {
            $ipChange.ipc$dispatch("129035", new Object[]{this, jsBridge});
        } else {
            sendToJs(jsBridge);
        }
    }
}
