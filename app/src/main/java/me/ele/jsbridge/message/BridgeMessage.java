/*
 * Base type for messages exchanged between native code and the page's WebViewJavascriptBridge
 * script. A subclass is serialized by WebViewBridge.GSON into JSON, wrapped in a javascript: call
 * to _handleMessageFromNative, and evaluated on the main thread. dispatch puts every subclass's
 * handle behind the bridge's isInjectable check. Static helpers strip the URL scheme prefix and
 * read optional JSON strings. Each method first asks AndroidInstantRuntime whether a replacement
 * is registered under its key; if so, it forwards the call to ipc$dispatch and skips its own body.
 */
package me.ele.jsbridge.message;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.jsbridge.Dispatcher2;
import me.ele.jsbridge.JsLog;
import me.ele.jsbridge.WebViewBridge;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BridgeMessage {

  private static transient IpChange $ipChange;

  public static final String PROTOCOL_PREFIX = "elemejsbridge://";
  public static final String RETURN_PREFIX = PROTOCOL_PREFIX + "return" + "/";
  public static final String QUEUE_MESSAGE_URL =
      PROTOCOL_PREFIX + "__ELM_QUEUE_MESSAGE__";
  /**
   * The %s sits inside single quotes, which is why sendToJs escapes quotes and backslashes in the
   * JSON first.
   */
  public static final String JS_DISPATCH_FORMAT =
      "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
  public static final String JS_FETCH_QUEUE_COMMAND =
      "javascript:WebViewJavascriptBridge._fetchQueue();";
  public static final String EMPTY = "";
  public static final String UNDERSCORE = "_";
  public static final String SLASH = "/";
  /**
   * Formatting with 7 gives "JAVA_CB_7".
   */
  public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";

  static boolean isNullOrEmpty(String value) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "177724") ?
        (boolean) ipChange.ipc$dispatch("177724", new Object[]{value}) :
        value == null || value.isEmpty();
  }

  public static String stripPrefix(String prefix, String fullString) {
    if (AndroidInstantRuntime.support($ipChange, "177714")) {
      return (String) $ipChange.ipc$dispatch("177714", new Object[]{prefix, fullString});
    }
    if (fullString.startsWith(prefix)) {
      return fullString.replace(prefix, EMPTY);
    }
    return null;
  }

  @Nullable
  public static String getOptionalString(JSONObject jsonObject, String key) throws JSONException {
    if (AndroidInstantRuntime.support($ipChange, "177719")) {
      return (String) $ipChange.ipc$dispatch("177719", new Object[]{jsonObject, key});
    } else if (jsonObject == null) {
      return null;
    } else {
      return jsonObject.has(key) ? jsonObject.getString(key) : null;
    }
  }

  protected void sendToJs(WebViewBridge webViewBridge) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177731")) {
      ipChange.ipc$dispatch("177731", new Object[]{this, webViewBridge});
      return;
    }
    try {
      // Double the backslashes and escape single quotes so the JSON survives inside the quoted JS string.
      String jsonMessage = WebViewBridge.GSON
          .toJson(this)
          .replaceAll("\\\\", "\\\\\\\\")
          .replace("'", "\\'");

      JsLog.logDebug("sendToJs: " + jsonMessage);
      final String javascriptCommand = String.format(JS_DISPATCH_FORMAT, jsonMessage);
      JsLog.logDebug("sendToJs javascriptCommand: " + javascriptCommand);

      // On the main looper's thread the script runs at once; from any other thread it is posted to
      // Dispatcher2.mainHandler, and evaluateJs is called from there.
      if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
        webViewBridge.evaluateJs(javascriptCommand);
      } else {
        Dispatcher2.mainHandler.post(new Runnable() {
          private static transient IpChange $ipChange;

          @Override
          public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "177741")) {
              ipChange.ipc$dispatch("177741", new Object[]{this});
              return;
            }
            webViewBridge.evaluateJs(javascriptCommand);
          }
        });
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  protected abstract void handle(WebViewBridge webViewBridge);

  /**
   * Final so every subclass passes the same gate: handle runs only while the bridge reports
   * isInjectable, and otherwise the message is silently discarded.
   */
  public final void dispatch(WebViewBridge webViewBridge) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "177709")) {
      ipChange.ipc$dispatch("177709", new Object[]{this, webViewBridge});
      return;
    }
    if (webViewBridge.isInjectable()) {
      handle(webViewBridge);
    }
  }
}
