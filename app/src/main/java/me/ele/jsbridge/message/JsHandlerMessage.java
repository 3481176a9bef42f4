/*
 * Native-built request asking a named JavaScript handler to run, with the payload and a callback
 * id set through the setters before dispatch. Unlike the incoming types it has no MessageType2
 * tag. handle simply serializes the three fields with sendToJs, so the page receives handlerName,
 * data and callbackId.
 */
package me.ele.jsbridge.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.jsbridge.WebViewBridge;

public class JsHandlerMessage extends BridgeMessage {

  private static transient IpChange $ipChange;

  public static final String HANDLER_NAME = "handlerName";
  public static final String CALLBACK_ID = "callbackId";
  public static final String DATA = "data";

  @SerializedName(CALLBACK_ID)
  private String callbackId;
  @SerializedName(DATA)
  private String data;
  @SerializedName(HANDLER_NAME)
  private String handlerName;

  public void setCallbackId(String id) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177729")) {
      ipChange.ipc$dispatch("177729", new Object[]{this, id});
      return;
    }
    callbackId = id;
  }

  /**
   * data is a String, so a JSON payload is sent as a quoted string inside the message rather than
   * as a nested object.
   */
  public void setData(String data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177723")) {
      ipChange.ipc$dispatch("177723", new Object[]{this, data});
      return;
    }
    this.data = data;
  }

  public void setHandlerName(String name) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177727")) {
      ipChange.ipc$dispatch("177727", new Object[]{this, name});
      return;
    }
    handlerName = name;
  }

  /**
   * Reaches the page only through dispatch, so nothing is sent while the bridge is not injectable.
   */
  @Override
  protected void handle(WebViewBridge webViewBridge) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177716")) {
      ipChange.ipc$dispatch("177716", new Object[]{this, webViewBridge});
      return;
    }
    sendToJs(webViewBridge);
  }
}
