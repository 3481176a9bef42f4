/*
 * Relays inspector messages between a caller and the connected channel, in both directions.
 * postMessage without a responseId is a request: its method and params go to Channel.current(),
 * and the channel's answer comes back as {"result": ...} or as an error object from
 * ChannelProtocol.getError. subscribeMessage registers a handler for one method and page. Each
 * command that handler receives gets a fresh string id, its context is parked in _responseDict,
 * and the command is passed to the callback. The caller later answers by calling postMessage with
 * that responseId, which removes the context and completes it. Each method first checks
 * AndroidInstantRuntime.support; when it reports a replacement, the call goes to ipc$dispatch and
 * the body is skipped.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.ChannelProtocol;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectorAPI {
    private static transient IpChange $ipChange;
    /**
     * Source of responseIds; getAndIncrement hands out "0", "1", "2" and so on, shared by every
     * subscription.
     */
    static private final AtomicInteger _globalResponseId = new AtomicInteger();
    /**
     * Pending command contexts keyed by responseId; written by subscribe handlers and drained by
     * postMessage, possibly from different threads.
     */
    static private final ConcurrentHashMap<String, InspectorCommandContext> _responseDict = new ConcurrentHashMap<>();

    static public void postMessage(@NonNull JSONObject message, @NonNull String associatedPageId, @NonNull InspectorAPICallback callback) {
        IpChange ipChange_86195 = $ipChange;
        boolean isSupport_86195 = AndroidInstantRuntime.support(ipChange_86195, "86195");
        if (isSupport_86195) {
            ipChange_86195.ipc$dispatch("86195", new Object[]{message, associatedPageId, callback});
            return;
        }

        // A null page id is answered with error -1 before anything else is read.
        if (associatedPageId == null) {
            callback.invoke(ChannelProtocol.getError(-1, "associated page not found"));
            return;
        }

        // Only the exact string "low" selects Low; a missing or other value gives Normal.
        MessagePriority priority = "low".equals(message.optString("priority")) ? MessagePriority.Low : MessagePriority.Normal;

        String responseId = message.optString("responseId");
        // An empty responseId marks a new request to send; a non-empty one marks an answer to a
        // command handed out by subscribeMessage.
        if (responseId.isEmpty()) {
            String method = message.optString("method");
            if (method.isEmpty()) {
                callback.invoke(ChannelProtocol.getError(-2, "method is not valid string"));
                return;
            }

            Channel channel = Channel.current();
            if (channel == null) {
                callback.invoke(ChannelProtocol.getError(-3, "connected channel not found"));
                return;
            }

            JSONObject params = message.optJSONObject("params");
            // Params travel as serialized JSON text, or as null when the message has no "params"
            // object.
            channel.sendMessage(method, associatedPageId, params == null ? null : params.toString(), priority, new Channel.CommandCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void finish(JSONObject result, int code, String errorMessage) {
                    IpChange ipChange_86133 = $ipChange;
                    boolean isSupport_86133 = AndroidInstantRuntime.support(ipChange_86133, "86133");
                    if (isSupport_86133) {
                        ipChange_86133.ipc$dispatch("86133", new Object[]{this, result, code, errorMessage});
                        return;
                    }

                    // A code of 0 is success and wraps result under "result"; any other code
                    // becomes an error object with that code and message.
                    if (code == 0) {
                        JSONObject successResp = new JSONObject();
                        try {
                            successResp.put("result", result);
                        } catch (JSONException e) {
                        }
                        callback.invoke(successResp);
                    } else {
                        callback.invoke(ChannelProtocol.getError(code, errorMessage));
                    }
                }
            });
        } else {
            // remove rather than get, so each responseId can be answered once; a second answer
            // with the same id gets error -4.
            InspectorCommandContext context = _responseDict.remove(responseId);
            if (context == null) {
                callback.invoke(ChannelProtocol.getError(-4, "responseId not found"));
                return;
            }

            // In an answer, a "params" object means failure and carries code and message; without
            // it, the "result" object, possibly null, is reported as success.
            JSONObject errorRespone = message.optJSONObject("params");
            if (errorRespone == null) {
                JSONObject result = message.optJSONObject("result");
                context.callbackSuccess(result, priority);
            } else {
                // A missing code reads as 0.
                int code = errorRespone.optInt("code");
                String errorMessage = errorRespone.optString("message");
                context.callbackFailed(code, errorMessage, priority);
            }
        }
    }

    static public InspectorHandlerToken subscribeMessage(@NonNull JSONObject message, @NonNull String associatedPageId, @NonNull InspectorAPICallback callback) {
        IpChange ipChange_86225 = $ipChange;
        boolean isSupport_86225 = AndroidInstantRuntime.support(ipChange_86225, "86225");
        if (isSupport_86225) {
            return (InspectorHandlerToken) ipChange_86225.ipc$dispatch("86225", new Object[]{message, associatedPageId, callback});
        }

        // Both early exits return the shared token with no command, whose unregister does nothing.
        if (associatedPageId == null) {
            return InspectorHandlerToken.instance;
        }

        final String method = message.optString("method");
        if (method.isEmpty()) {
            return InspectorHandlerToken.instance;
        }

        // return subscribe token
        return Inspector.registerHandler(new InspectorCommandHandler() {
            private static transient IpChange $ipChange;

            @Override
            public void handle(@NonNull JSONObject jsonObject, @NonNull InspectorCommandContext context) {
                IpChange ipChange_86079 = $ipChange;
                boolean isSupport_86079 = AndroidInstantRuntime.support(ipChange_86079, "86079");
                if (isSupport_86079) {
                    ipChange_86079.ipc$dispatch("86079", new Object[]{this, jsonObject, context});
                    return;
                }

                String responseId = Integer.toString(_globalResponseId.getAndIncrement());
                // The context stays in the map until postMessage is called with this responseId.
                _responseDict.put(responseId, context);

                JSONObject element = new JSONObject();
                try {
                    element.put("method", method);
                    element.put("responseId", responseId);
                    element.put("params", jsonObject);
                    // The page id is sent as sessionId so the caller can tell which page the
                    // command belongs to.
                    element.put("sessionId", associatedPageId);
                } catch (JSONException ignored) {}
                callback.invoke(element);
            }
        }, method, associatedPageId);
    }
}
