/*
 * Native reply to a page's call, sent back with the responseId the page is waiting on. handle only
 * pushes the message to JavaScript through sendToJs, so it passes the same injectable gate and
 * escaping as every other outgoing message.
 */
package me.ele.jsbridge.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.jsbridge.WebViewBridge;

public class NativeResponse extends BridgeMessage {

  private static transient IpChange $ipChange;

  public static final String RESPONSE_ID = "responseId";
  public static final String DATA = "data";

  @SerializedName(RESPONSE_ID)
  private String responseId;
  /**
   * Typed Object, so Gson serializes it by its runtime type and the page receives it as nested
   * JSON; for example, a map holding ok=true arrives as {"ok":true} rather than as a quoted
   * string.
   */
  @SerializedName(DATA)
  private Object data;

  public void setResponseId(String responseIdExtra) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177743")) {
      ipChange.ipc$dispatch("177743", new Object[]{this, responseIdExtra});
      return;
    }
    responseId = responseIdExtra;
  }

  public void setData(Object data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177740")) {
      ipChange.ipc$dispatch("177740", new Object[]{this, data});
      return;
    }
    this.data = data;
  }

  @Override
  protected void handle(WebViewBridge webViewBridge) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177736")) {
      ipChange.ipc$dispatch("177736", new Object[]{this, webViewBridge});
      return;
    }
    sendToJs(webViewBridge);
  }

  @Override
  public String toString() {
    if (AndroidInstantRuntime.support($ipChange, "177744")) {
      return (String) $ipChange.ipc$dispatch("177744", new Object[]{this});
    }
    // Prints data through its own toString, not in the JSON form that is actually sent.
    return "NativeResponse{" +
        "id='" + responseId + '\'' +
        ", data=" + data +
        '}';
  }
}
