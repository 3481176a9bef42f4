/*
 * Handles the page's reply to an earlier native request and is tagged "response". handle takes the
 * pending ResponseCallback registered under responseId from the bridge, converts the data string
 * with Gson into the type that callback resolves to, and delivers the result through onResult.
 */
package me.ele.jsbridge.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import me.ele.jsbridge.ResponseCallback;
import me.ele.jsbridge.WebViewBridge;

@MessageType2(value = "response")
public class JsResponse extends BridgeMessage {

  private static transient IpChange $ipChange;

  private static final String RESPONSE_ID = "responseId";
  private static final String DATA = "data";

  @SerializedName(RESPONSE_ID)
  private String responseId;
  @SerializedName(DATA)
  private String data;

  public void setResponseId(String responseId) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177726")) {
      ipChange.ipc$dispatch("177726", new Object[]{this, responseId});
      return;
    }
    this.responseId = responseId;
  }

  public void setData(String data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177721")) {
      ipChange.ipc$dispatch("177721", new Object[]{this, data});
      return;
    }
    this.data = data;
  }

  @Override
  protected void handle(WebViewBridge webViewBridge) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177713")) {
      ipChange.ipc$dispatch("177713", new Object[]{this, webViewBridge});
      return;
    }
    // takeCallback is keyed by responseId; an unknown id yields null, and the reply is then
    // ignored.
    ResponseCallback callback = webViewBridge.takeCallback(this.responseId);
    if (callback == null) {
      return;
    }
    try {
      // A missing payload is reported as null, without resolving the callback type or parsing
      // anything.
      if (this.data == null) {
        //noinspection unchecked
        callback.onResult(null);
        return;
      }

      // For example, with data "[1,2]" and a resolved type of List<Integer>, Gson builds that list
      // before onResult receives it.
      Type type = ResponseCallback.CallbackTypes.resolveCallbackType(callback);

      Object result = WebViewBridge.GSON.fromJson(this.data, type);
      callback.onResult(result);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
