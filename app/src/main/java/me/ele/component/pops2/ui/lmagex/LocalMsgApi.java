/*
 * Lets a page send messages to its own data loader and lets native handlers send results back to
 * the page's callback. registerApis registers one instance for each of three action names, and
 * each instance keeps its name in apiName. invoke hands off to dispatch, which sends one message
 * for a single task object, or one message for each element of a task array. sendMessage puts the
 * page context, the task and the callback into the shared context map, so a handler given that
 * same map can call sendResult or sendCodedResult to reach the callback.
 */
package me.ele.component.pops2.ui.lmagex;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.j.Message2;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;

/**
 * Native通信Api。
 */
public final class LocalMsgApi implements Action3 {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id, that method passes
     * its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;



    private static final String TAG = "MistApi";
    public static final String SEND_LOCAL_MSG = "sendLocalMsg";
    public static final String SEND_LOCAL_MSGS = "sendLocalMsgs";
    public static final String SEND_LOCAL_MSG_WITH_CALLBACK = "sendLocalMsgWithCallback";



    @Override
    public Object invoke(PageContext2 pageContext, Object contextObj, Map configParamMap, ActionCallback callback) {
        // On its own path dispatch returns null, so invoking the action gives no value; results
        // reach the page later through the callback.
        return dispatch(pageContext, contextObj, configParamMap, callback);
    }

    public static void registerApis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40605")) {
            ipChange.ipc$dispatch("40605", new Object[0]);
            return;
        }
        // Only the first name is checked: if it is already registered, none of the three is added
        // again, so repeated calls do not register duplicates.
        if (LMagexInitializer.getJsApiRegistry().getApi(SEND_LOCAL_MSG) == null) {
            LMagexInitializer.getJsApiRegistry().addApi(new LocalMsgApi(SEND_LOCAL_MSG));
            LMagexInitializer.getJsApiRegistry().addApi(new LocalMsgApi(SEND_LOCAL_MSGS));
            LMagexInitializer.getJsApiRegistry().addApi(new LocalMsgApi(SEND_LOCAL_MSG_WITH_CALLBACK));
        }
    }

    /**
     * API名称
     */
    private final String apiName;

    public LocalMsgApi(String apiName) {
        this.apiName = apiName;
    }

    /**
     * @return API名称
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40590")) {
            return (String) ipChange.ipc$dispatch("40590", new Object[]{this});
        }
        return apiName;
    }

    /**
     * Api分发。
     *
     * @param pageContext2 页面上下文
     * @param taskContext  任务上下文
     * @param contextParam 上下文参数
     * @param callback     回调
     */
    public Void dispatch(PageContext2 pageContext2, Object taskContext, Map<String, Object> contextParam, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40594")) {
            return (Void) ipChange.ipc$dispatch("40594", new Object[]{this, pageContext2, taskContext, contextParam, callback});
        }
        try {
            // The two single-message names share one path, and apiName is still used as the
            // message type, so the receiver can tell which name was called.
            switch (apiName) {
                // 发送本地消息（单条）
                case SEND_LOCAL_MSG:
                case SEND_LOCAL_MSG_WITH_CALLBACK:
                    sendMessage(pageContext2, (JSONObject) taskContext, contextParam, callback);
                    break;

                // 发送本地消息（多条）
                case SEND_LOCAL_MSGS:
                    // The cast throws if the task is not a JSONArray, and the catch below logs it.
                    // A null or empty array sends nothing. All elements share the one contextParam
                    // map, so its entries are rewritten before each dispatch.
                    JSONArray taskArray = (JSONArray) taskContext;
                    if (CollectionUtils2.isCollectionEmpty(taskArray)) break;
                    for (int i = 0; i < taskArray.size(); i++) {
                        sendMessage(pageContext2, taskArray.getJSONObject(i), contextParam, callback);
                    }
                    break;
                default:
            }
        } catch (Throwable e){
            // Any failure, such as a bad cast or a null task, is logged here and not rethrown, so
            // the caller still gets null and the callback is not called.
            AppLogger.logErrorThrowable("Pops2",TAG,e,"invoke()");
        }
        return null;
    }

    /**
     * 发送本地消息
     *
     * @param pageContext2 页面上下文
     * @param taskContext  任务上下文
     * @param contextParam 上下文参数
     * @param callback     回调
     */
    private void sendMessage(PageContext2 pageContext2, JSONObject taskContext, Map<String, Object> contextParam, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40599")) {
            ipChange.ipc$dispatch("40599", new Object[]{this, pageContext2, taskContext, contextParam, callback});
            return;
        }
        // msgType and params are read here only for the log line; receivers read them again from
        // the map's "Params" entry.
        String msgType = taskContext.getString("msgType");
        JSONObject params = taskContext.getJSONObject("params");
        AppLogger.logInfoFormat("Pops2", TAG,
                "invoke(), %s.%s: %s", apiName, msgType, params);
        // The "LMagexContext" and "IApiCallback" entries written here are the ones sendResult
        // reads back, which makes this map the handle for reporting a result later.
        contextParam.put("NodeEvent", (NodeEvent) contextParam.get("MistEvent"));
        contextParam.put("LMagexContext", pageContext2);
        contextParam.put("Params", taskContext);
        contextParam.put("IApiCallback", callback);
        Message2 message2 = new Message2(apiName, "page", contextParam, null);
        pageContext2.getDataLoader().dispatch(message2);
    }

    /**
     * API调用结果。
     *
     * @param params  参数
     * @param success 成功/失败
     * @param data    数据
     */
    public static void sendResult(final Map<String, Object> params, boolean success, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40565")) {
            ipChange.ipc$dispatch("40565", new Object[]{params, success, data});
            return;
        }
        // params must be a map that went through sendMessage; otherwise the callback is null and
        // nothing is reported. The callback gets a new object holding data's entries, or an empty
        // object when data is null or empty.
        PageContext2 pageContext2 = (PageContext2) params.get("LMagexContext");
        ActionCallback callback = (ActionCallback) params.get("IApiCallback");
        JSONObject result = new JSONObject();
        if (CollectionUtils2.isMapNotEmpty(data)) {
            result.putAll(data);
        }
        if (callback != null) {
            if (success) callback.onComplete(pageContext2, result, params);
            else callback.onError(pageContext2, result, params);
        }
    }

    /**
     * API调用结果。
     *
     * @param params  参数
     * @param success 成功/失败
     * @param code    错误码
     * @param msg     错误信息
     * @param data    数据
     */
    public static void sendCodedResult(final Map<String, Object> params, boolean success, String code, String msg, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40579")) {
            ipChange.ipc$dispatch("40579", new Object[]{params, success, code, msg, data});
            return;
        }
        // Example: code "0", msg "" and data {"a":1} give {"code":"0","msg":"","data":{"a":1}};
        // when data is null or empty the "data" key is left out.
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        if (CollectionUtils2.isMapNotEmpty(data)) {
            result.put("data", data);
        }
        sendResult(params, success, result);
    }
}
