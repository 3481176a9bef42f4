/*
 * Bridges Mist/JS action calls into the LMagex page's message bus. Each registered instance
 * carries one api name, and invoke hands off to dispatch, which turns a single JSON object, or
 * each element of a JSON array, into a Message2 posted to the page's data manager. The shared
 * mistServices map is filled with the page context, the raw params and the JS callback, so a
 * listener that receives the message can later answer through invokeCallback or
 * invokeCallbackWithCode. registerApis installs the three handlers in the LMagex action registry
 * once.
 */
package me.ele.component.pops2.ui.lmagex;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ActionHandler;
import me.ele.android.lmagex.j.Message2;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;

/**
 * Handler whose behaviour depends only on the api name it was registered with; every recognised
 * name turns the JS params into a Message2 posted to the page's data manager.
 */
public final class MistMessageBridge implements ActionHandler {

    /**
     * Fixed at construction. It picks the branch in dispatch and is also the name of every posted
     * message, so listeners switch on these same constants.
     */
    private final String apiName;

    /**
     * Expects a single JSON object with msgType and params. sendLocalMsgWithCallback takes the
     * same path, and the callback is stored in both cases.
     */
    public static final String sendLocalMsg = "sendLocalMsg";

    /**
     * Expects a JSON array, and each element is posted as its own message.
     */
    public static final String sendLocalMsgs = "sendLocalMsgs";

    public static final String sendLocalMsgWithCallback = "sendLocalMsgWithCallback";

    private static final String logTag = "MistApi";

    public MistMessageBridge(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String getName() {
        return apiName;
    }

    @Override
    public Object invoke(PageContext2 pageHost, Object params, Map mistServices, final ActionCallback ipc) {
        return dispatch(pageHost, params, mistServices, ipc);
    }

    public Void dispatch(PageContext2 pageHost, Object params, Map<String, Object> mistServices, final ActionCallback ipc) {
        // Any failure, such as params of the wrong JSON type causing a ClassCastException, is
        // logged and swallowed, so nothing is posted from that point on.
        try {
            switch (apiName) {
                case sendLocalMsg:
                case sendLocalMsgWithCallback:
                    postEvent(pageHost, (JSONObject) params, mistServices, ipc);
                    break;
                case sendLocalMsgs:
                    JSONArray arr = (JSONArray) params;
                    // A null or empty array posts nothing.
                    if (CollectionUtils2.isEmpty(arr)) {
                        break;
                    }
                    for (int i = 0; i < arr.size(); i++) {
                        // All elements share one mistServices map, and each call overwrites its
                        // Params entry with the current element.
                        postEvent(pageHost, arr.getJSONObject(i), mistServices, ipc);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable error) {
            AppLogger.logError("Pops2", logTag, error, "invoke()");
        }
        // Always returns null; results reach the JS side only through the stored ActionCallback.
        return null;
    }

    private void postEvent(PageContext2 pageHost, JSONObject params, Map<String, Object> mistServices,
                           final ActionCallback ipc) {
        final String topic, bizId;
        JSONObject msgParams;
        // A missing msgType or params gives null here. These values are only logged, because
        // listeners read them again from the Params entry.
        topic = params.getString("msgType");
        msgParams = params.getJSONObject("params");
        bizId = "page";

        AppLogger.logInfo("Pops2", logTag, "invoke(), %s.%s: %s", this.apiName, topic, msgParams);
        // Copies the event stored under MistEvent to NodeEvent. A value of another type throws
        // ClassCastException, which the catch in dispatch logs.
        mistServices.put("NodeEvent", (NodeEvent) mistServices.get("MistEvent"));
        mistServices.put("LMagexContext", pageHost);
        mistServices.put("Params", params);
        // PopupApiHandler and invokeCallback read LMagexContext, Params and IApiCallback back out
        // of this same map, so these keys must stay in step.
        mistServices.put("IApiCallback", ipc);

        // The message name is the api name, not msgType, and the whole services map travels as the
        // message data.
        Message2 msg = new Message2(this.apiName, bizId, mistServices, null);
        pageHost.getDataManager().postMessage(msg);
    }

    /**
     * Reads the page and callback that postEvent stored. Data is copied into a fresh object, so
     * null or empty data sends {}. Without an IApiCallback entry, nothing is sent.
     */
    public static void invokeCallback(Map<String, Object> mistServices, boolean invokeSuccess, JSONObject data) {
        PageContext2 pageHost = (PageContext2) mistServices.get("LMagexContext");
        ActionCallback callback = (ActionCallback) mistServices.get("IApiCallback");

        JSONObject callbackData = new JSONObject();
        if (CollectionUtils2.isNotEmpty(data)) {
            callbackData.putAll(data);
        }
        if (callback != null) {
            if (invokeSuccess) {
                callback.onSuccess(pageHost, callbackData, mistServices);
            } else {
                callback.onFail(pageHost, callbackData, mistServices);
            }
        }
    }

    public static void invokeCallbackWithCode(Map<String, Object> mistServices, boolean invokeSuccess, String code, String msg,
                                              JSONObject data) {
        JSONObject callbackData = new JSONObject();
        // Wraps the result as {code, msg, data}. For example, code "0", msg "" and data {a:1} give
        // {"code":"0","msg":"","data":{"a":1}}. Data is left out when it is null or empty.
        callbackData.put("code", code);
        callbackData.put("msg", msg);
        if (CollectionUtils2.isNotEmpty(data)) {
            callbackData.put("data", data);
        }

        invokeCallback(mistServices, invokeSuccess, callbackData);
    }

    public static void registerApis() {
        // Checks only sendLocalMsg as a sentinel: once it is registered, repeated calls register
        // nothing, including the other two names.
        if (LMagexInitializer.getActionRegistry().getHandler(sendLocalMsg) == null) {
            LMagexInitializer.getActionRegistry().register(new MistMessageBridge(sendLocalMsg));
            LMagexInitializer.getActionRegistry().register(new MistMessageBridge(sendLocalMsgs));
            LMagexInitializer.getActionRegistry().register(new MistMessageBridge(sendLocalMsgWithCallback));
        }
    }
}
