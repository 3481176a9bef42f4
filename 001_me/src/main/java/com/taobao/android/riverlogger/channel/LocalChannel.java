/*
 * Connects an in-process inspector frontend to the logger through callbacks instead of a
 * transport. Outgoing messages become a JSON object holding method, params, an optional sessionId
 * and, when a reply is wanted, a responseId. That responseId's callback is kept in _responseMap,
 * and the object is handed to messageCallback. Messages coming in through postMessage either get a
 * fresh id, with their reply callback stored in _callbackMap before receiveMessage, or, when they
 * carry a responseId, complete a pending outgoing message. Each map entry is removed when it is
 * used, so a stored callback is invoked at most once.
 */
package com.taobao.android.riverlogger.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.android.riverlogger.inspector.MessagePriority;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LocalChannel extends Channel {
  /**
   * Reply callbacks for frontend requests, keyed by the integer id that postMessage writes into
   * the message; callbackMethod consumes them.
   */
  private final ConcurrentHashMap<Integer, CommandCallback> _callbackMap =
      new ConcurrentHashMap<>();
  /**
   * Callbacks waiting for the frontend to answer an outgoing message, keyed by the string
   * responseId; an entry stays until postMessage sees that responseId.
   */
  private final ConcurrentHashMap<String, CommandCallback> _responseMap =
      new ConcurrentHashMap<>();

  /**
   * Receiver of every outgoing message; while it is null, both public sendMessage overloads return
   * at once and no reply callback is registered.
   */
  public CommandCallback messageCallback;

  public LocalChannel() {
    super(null);
  }

  /**
   * send message to inspector frontend
   * @param params message params, an empty object is used when null
   */
  @Override
  public void sendMessage(@NonNull final String method, @Nullable final String sessionId, @Nullable JSONObject params, @NonNull final MessagePriority priority, @Nullable final CommandCallback replyCallback) {
    if (method == null || messageCallback == null) {
      return;
    }
    if (params == null) {
      params = new JSONObject();
    }
    // Filtering runs after params has its default, so isIgnorable can read fields without handling
    // a null object.
    if (isIgnorable(method, params)) {
      return;
    }

    JSONObject message = new JSONObject();
    try {
      message.put("method", method);
      message.put("params", params);
      // putOpt leaves the key out entirely when sessionId is null.
      message.putOpt("sessionId", sessionId);
      if (replyCallback != null) {
        // The id is stored as a string because the frontend echoes it back as responseId, which
        // postMessage reads with optString.
        String responseId = Integer.toString(nextMsgId());
        message.put("responseId", responseId);
        _responseMap.put(responseId, replyCallback);
      }
    } catch (JSONException e) {
      // Ignore
    }
    messageCallback.invoke(message);
  }

  @Override
  public void sendMessage(@NonNull final String method, @Nullable final String sessionId, @Nullable final String paramsJSON, @NonNull final MessagePriority priority, @Nullable final CommandCallback replyCallback) {
    if (method == null || messageCallback == null) {
      return;
    }

    JSONObject params = null;
    if (paramsJSON != null) {
      try {
        // Unparseable JSON falls back to null, which the object overload replaces with an empty
        // object, so the message is still sent.
        params = new JSONObject(paramsJSON);
      } catch (JSONException e) {
        // Ignore
      }
    }

    sendMessage(method, sessionId, params, priority, replyCallback);
  }

  /**
   * Raw string messages are not delivered; this channel passes on only JSON objects through
   * messageCallback.
   */
  @Override
  protected void sendMessage(@NonNull final String message, @NonNull final MessagePriority priority) {
  }

  /**
   * called when inspector fontend send message
   * @param message message sent from inspector frontend
   * @param replyCallback reply message
   */
  public void postMessage(@Nullable JSONObject message, @NonNull final CommandCallback replyCallback) {
    if (message == null) {
      replyCallback.invoke(ChannelProtocol.getError(-2, "method is not valid string"));
      return;
    }

    // optString yields an empty string when the key is absent, so a message without responseId is
    // treated as a new request.
    String responseId = message.optString("responseId");
    if (responseId.isEmpty()) {
      int id = nextMsgId();
      try {
        message.put("id", id);
      }
      catch (JSONException e) {}

      // The callback is registered before receiveMessage runs, so a reply produced during that
      // call can already find it under this id.
      _callbackMap.put(id, replyCallback);
      receiveMessage(message);
    }
    else {
      // 通知前端
      CommandCallback callback = _responseMap.remove(responseId);
      if (callback == null) {
        replyCallback.invoke(ChannelProtocol.getError(-4, "responseId not found"));
      }
      else {
        callback.invoke(message);
        // The frontend's own call is acknowledged with an empty object after the waiting sender
        // has been handed the message.
        replyCallback.invoke(new JSONObject());
      }
    }
  }

  /**
   * Example: method "Dev.log" with params {module: "Bridge", ext: {name: "RiverLogger.x"}} is
   * dropped, while another module, a missing ext or a name without that prefix is kept.
   */
  private boolean isIgnorable(String method, JSONObject params) {
    // skip bridge logs whose name starts with "RiverLogger."
    {
      if ("Dev.log".equals(method)) {
        String module = params.optString("module");
        if ("Bridge".equals(module)) {
          JSONObject ext = params.optJSONObject("ext");
          if (ext != null) {
            String name = ext.optString("name");
            if (name != null) {
              String prefix = "RiverLogger.";
              if (name.startsWith(prefix)) {
                return true;
              }
            }
          }
        }
      }
    }

    return false;
  }

  @Override
  public void callbackMethod(int id, @Nullable String error, @Nullable JSONObject reply, @NonNull MessagePriority priority) {
    // An unknown or already answered id finds no callback and is ignored; only reply is passed on.
    CommandCallback callback = _callbackMap.remove(id);
    if (callback != null) {
      callback.invoke(reply);
    }
  }

}
