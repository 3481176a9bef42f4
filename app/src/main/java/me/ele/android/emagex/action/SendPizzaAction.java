/*
 * Adapts the script-facing "sendPizza" request to the Mist component's SendPizzaAction. invoke
 * first normalises the event JSON: "data" maps become JSON strings, and "header" becomes a JSON
 * object whether it arrives as a map or a string. It then delegates to a component action built
 * from the Mist item's controller. On success the result is reshaped according to "responseType"
 * before onComplete; errors pass straight to onError.
 */
package me.ele.android.emagex.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

// 调用sendPizza 模块的 Action
public class SendPizzaAction implements Action3 {

    private static final String NAME = "sendPizza";

    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map args, ActionCallback callback) {
        // args must hold a NodeEvent under "MistEvent", otherwise this line or the next throws;
        // the component action is bound to that item's controller.
        NodeEvent nodeEvent = (NodeEvent) args.get("MistEvent");
        me.ele.component.mist.request.action.SendPizzaAction action = new
                me.ele.component.mist.request.action.SendPizzaAction(nodeEvent.context.getMistItem().getController());

        String responseType = null;
        if (event instanceof JSONObject) {
            JSONObject jsonEvent = (JSONObject) event;
            responseType = jsonEvent.getString("responseType");
            Object data = jsonEvent.get("data");
            // A map is serialised to text, for example {"a":1} becomes the string "{\"a\":1}".
            if (data instanceof Map) {
                jsonEvent.put("data", JSON.toJSONString(data));
            }

            // header 兼容 string 和 json
            Object header = jsonEvent.get("header");
            String headerStr = null;
            if (header instanceof Map) {
                headerStr = JSON.toJSONString(header);
            } else if (header instanceof String) {
                headerStr = (String) header;
            }
            // Going through a string gives map and string headers the same JSONObject form; empty
            // strings and other types leave the header entry as it was.
            if (!TextUtils.isEmpty(headerStr)) {
                jsonEvent.put("header", JSON.parseObject(headerStr));
            }

        }
        // Effectively final copy so the anonymous callback can capture it.
        String finalResponseType = responseType;
        action.invoke(nodeEvent, NAME, event, new NodeActionCallback() {
            @Override
            public void success(NodeEvent event, Object result) {
                JSONObject jsonResult = (JSONObject) result;
                // For "string" responses, "data" is already the raw text and is copied unchanged
                // into "fullResponse".
                if (TextUtils.equals(finalResponseType, "string")) {
                    jsonResult.put("fullResponse", jsonResult.getString("data"));
                    callback.onComplete(pageContext, jsonResult, args);
                } else {
                    // Otherwise the wrapper under "data" is unwrapped one level. For example,
                    // {"data":{"code":0,"data":{"x":1}}} ends with data {"x":1} and fullResponse
                    // {"code":0,"data":{"x":1}}. If "data" is missing, the result is passed on
                    // untouched.
                    JSONObject innerJsonResult = jsonResult.getJSONObject("data");
                    if (innerJsonResult != null) {
                        jsonResult.put("data", innerJsonResult.getJSONObject("data"));
                        jsonResult.put("fullResponse", innerJsonResult.clone());
                    }
                    callback.onComplete(pageContext, jsonResult, args);
                }
            }

            @Override
            public void error(NodeEvent event, Object result) {
                callback.onError(pageContext, result, args);
            }
        });

        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
