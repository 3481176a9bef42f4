/*
 * Carries a page's request to invoke a native method and is tagged "interface" through
 * MessageType2. Gson fills callbackId, data, obj and method from the JSON keys named by the
 * constants. handle forwards the whole message to the bridge's data store once obj and method
 * check out, and the getters expose the parsed fields to that store; only callbackId can be
 * reassigned.
 */
package me.ele.jsbridge.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.jsbridge.WebViewBridge;

@MessageType2(value = "interface")
public class CallNativeMethod extends BridgeMessage {

  private static transient IpChange $ipChange;

  public static final String OBJ = "obj";
  public static final String METHOD = "method";
  public static final String CALLBACK_ID = "callbackId";
  public static final String DATA = "data";

  /**
   * Gson skips the static $ipChange and the static constants, so only these four fields map to
   * JSON keys.
   */
  @SerializedName(CALLBACK_ID)
  private String callbackId;
  @SerializedName(DATA)
  private String data;
  @SerializedName(OBJ)
  private String obj;
  @SerializedName(METHOD)
  private String method;

  public String getCallbackId() {
    if (AndroidInstantRuntime.support($ipChange, "177722")) {
      return (String) $ipChange.ipc$dispatch("177722", new Object[]{this});
    }
    return callbackId;
  }

  public void setCallbackId(String callbackId) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177732")) {
      ipChange.ipc$dispatch("177732", new Object[]{this, callbackId});
      return;
    }
    this.callbackId = callbackId;
  }

  public String getData() {
    if (AndroidInstantRuntime.support($ipChange, "177718")) {
      return (String) $ipChange.ipc$dispatch("177718", new Object[]{this});
    }
    return data;
  }

  public String getObj() {
    if (AndroidInstantRuntime.support($ipChange, "177728")) {
      return (String) $ipChange.ipc$dispatch("177728", new Object[]{this});
    }
    return obj;
  }

  public String getMethod() {
    if (AndroidInstantRuntime.support($ipChange, "177725")) {
      return (String) $ipChange.ipc$dispatch("177725", new Object[]{this});
    }
    return method;
  }

  @Override
  protected void handle(WebViewBridge webViewBridge) {
    // Nothing happens when getData finds no entry for obj or when method is absent; only when both
    // pass does the data store receive this message to perform the call.
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177711")) {
      ipChange.ipc$dispatch("177711", new Object[]{this, webViewBridge});
    } else if (webViewBridge.getData(obj) == null) {
    } else {
      if (method == null) {
      } else {
        webViewBridge.getDataStore().call(this);
      }
    }
  }

  @Override
  public String toString() {
    if (AndroidInstantRuntime.support($ipChange, "177733")) {
      return (String) $ipChange.ipc$dispatch("177733", new Object[]{this});
    }
    return "CallNativeMethod{" +
        "id='" + callbackId + '\'' +
        ", data='" + data + '\'' +
        ", obj='" + obj + '\'' +
        ", methodName='" + method + '\'' +
        '}';
  }
}
