/*
 * Sends a data center message like sendLocalMsg, but first stores the action callback and node
 * event in the params under two reserved keys. The message receiver later passes those same params
 * to completeCallback, which finds both objects and answers the template with success or error.
 * The three-argument invoke only logs and sends nothing.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.me.ele.android.datacenter.DataCenter;

import me.ele.component.mist.download.DataCenterProvider;
import me.ele.log.LogUtil2;

public class SendLocalMsgWithCallbackAction extends CallbackableNodeAction {

    public static final String logTag = "Mist";

    public static final String logName = "SendLocalMsgWithCallbackAction";

    public static final String actionName = "sendLocalMsgWithCallback";

    /**
     * Reserved param keys; a template value under either key is replaced by invoke.
     */
    public static final String callbackKey = "__callback__";

    public static final String nodeEventKey = "__node_event__";

    @Override
    public String name() {
        return actionName;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String event, Object param) {
        if (param == null || nodeEvent.view == null) {
            return;
        }
        // This variant has no callback, so it logs and dispatches nothing.
        LogUtil2.log(logTag, logName, Log.DEBUG, String.format("action=%s,param=%s", event, param != null ? param.toString() : ""));
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String event, Object param, NodeActionCallback callback) {
        if (param == null || nodeEvent.view == null) {
            return;
        }
        LogUtil2.log(logTag, logName, Log.DEBUG, String.format("with callback, action=%s,param=%s", event, param != null ? param.toString() : ""));
        // param为JSONObject类型
        JSONObject data = (JSONObject) JSON.toJSON(param);
        if (data == null) {
            return;
        }

        MistItem item = nodeEvent.context.item;
        String msgType = data.getString("msgType");
        JSONObject params = data.getJSONObject("params");
        // Creates params when absent so the callback can still be attached.
        if (params == null) {
            params = new JSONObject();
        }
        // Receivers get the callback and event inside the same object as the business params.
        params.put(callbackKey, callback);
        params.put(nodeEventKey, nodeEvent);

        dispatchMessage(item, msgType, params);
    }

    public void dispatchMessage(MistItem item, String msgType, JSONObject params) {
        if (item instanceof DataCenterProvider) {
            DataCenter dataCenter = ((DataCenterProvider) item).getDataCenter();
            if (dataCenter != null) {
                dataCenter.sendMessage(msgType, params);
            }
        }
    }

    /**
     * Checks presence only; completeCallbackWrapped checks the types.
     */
    public static boolean hasCallback(JSONObject json) {
        return json != null && json.get(callbackKey) != null && json.get(nodeEventKey) != null;
    }

    /** 操作完成-成功或者失败 */
    public static void completeCallback(JSONObject json, boolean success, String code,
                                        String msg, JSONObject data) {
        // Always wraps the result in a code/msg/data object.
        completeCallbackWrapped(json, success, code, msg, data, true);
    }

    /** 操作完成-成功或者失败，定制回调结构 */
    public static void completeCallbackWrapped(JSONObject json, boolean success, String code,
                                               String msg, JSONObject data, boolean wrap) {
        if (json == null) {
            return;
        }

        Object nodeEventObj = json.get(nodeEventKey);
        Object callbackObj = json.get(callbackKey);
        // A value of the wrong type counts as absent, and then no callback fires.
        NodeEvent nodeEvent = nodeEventObj instanceof NodeEvent ? (NodeEvent) nodeEventObj : null;
        NodeActionCallback callback = callbackObj instanceof NodeActionCallback ? (NodeActionCallback) callbackObj : null;
        if (nodeEvent == null || callback == null || callback == null) {
            return;
        }
        JSONObject result = data;
        // Example: code "0", msg "ok", data {a:1} gives {"code":"0","data":{"a":1},"msg":"ok"};
        // null data and empty msg are left out, but code is always set.
        if (wrap) {
            result = new JSONObject();
            result.put("code", code);
            if (data != null) {
                result.put("data", data);
            }
            if (!TextUtils.isEmpty(msg)) {
                result.put("msg", msg);
            }
        } else if (result == null) {
            result = new JSONObject();
        }
        if (success) {
            callback.success(nodeEvent, result);
        } else {
            callback.error(nodeEvent, result);
        }

    }

}
