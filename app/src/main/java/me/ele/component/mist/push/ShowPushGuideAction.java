/*
 * Shows the system notification-permission guide for both the mist and lmagex engines. Each entry
 * returns at once when no callback is given. Otherwise it calls showPushGuide2 with a lambda that
 * routes the PushGuideResult to a matching notify helper. showPushGuide2 turns the whole params
 * object into a string map and passes it to a new PushGuideHandler. Any throwable during that step
 * becomes a result with code -5 and the exception message. The notify helpers treat code 1 as
 * success and any other code as error, attaching the serialized result either way.
 */
package me.ele.component.mist.push;

import android.taobao.windvane.jsbridge.WVResult;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.component.push.subpush.PushGuideApi;
import me.ele.component.push.subpush.PushGuideHandler;
import me.ele.component.push.subpush.entity.PushGuideResult;

import org.json.JSONObject;

/**
 * @Description: 显示系统通知打开指引
 */
public class ShowPushGuideAction extends CallbackableNodeAction implements Action3<Object> {
    /**
     * Name both name() and getName() return for registering this action.
     */
    public static final String NAME = "showPushGuide";

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public void invoke(NodeEvent event, String selector, Object params, NodeActionCallback callback) {
        // With no callback the guide is not shown at all.
        if (callback == null) {
            return;
        }
        showPushGuide2(params, pushGuideResult -> notifyCallback(callback, event, pushGuideResult));
    }

    private static void notifyCallback(NodeActionCallback callback, NodeEvent event, PushGuideResult pushGuideResult) {
        // The outer catch handles any throwable raised while building or delivering the result,
        // e.g. from getCode() on a null result, and reports an error with null data.
        try {
            WVResult result = new WVResult();
            try {
                // A serialization failure leaves the WVResult without data, but the success or
                // error decision below still runs.
                result.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(pushGuideResult)));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Only code 1 counts as success; e.g. the -5 produced by showPushGuide2 goes to error,
            // still carrying its serialized code and message.
            if (pushGuideResult.getCode() == 1) {
                callback.success(event, result);
            } else {
                callback.error(event, result);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.error(event, null);
        }
    }

    /**
     * Lmagex entry: the same null-callback guard and guide flow; the return value is always null.
     */
    @Override
    public Object invoke(PageContext2 context, Object param, Map<String, Object> data, ActionCallback callback) {
        if (callback == null) {
            return null;
        }
        showPushGuide2(param, pushGuideResult -> notifyLmagexCallback(callback, context, pushGuideResult));
        return null;
    }

    /**
     * Mirrors notifyCallback but uses ActionCallback.onComplete/onError with the page context.
     */
    private static void notifyLmagexCallback(ActionCallback callback, PageContext2 context, PushGuideResult pushGuideResult) {
        try {
            WVResult result = new WVResult();
            try {
                result.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(pushGuideResult)));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (pushGuideResult.getCode() == 1) {
                callback.onComplete(context, result, null);
            } else {
                callback.onError(context, result, null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onError(context, null, null);
        }
    }

    /**
     * The whole body is guarded, so conversion or handler exceptions reach the callback as a
     * result object rather than propagating to the caller.
     */
    private void showPushGuide2(Object params, @NonNull PushGuideApi.PushGuideCallback callback) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(params);
            // Unlike the subscription actions, the entire params object becomes the map; e.g.
            // {from:"home"} gives {from=home}, and null params give a null map.
            Map<String, String> extParams = jsonObject == null ? null : (Map<String, String>) JSON.parseObject(jsonObject.toJSONString(), new TypeReference<Map<String, String>>() {
            });

            PushGuideHandler pushGuideHandler = new PushGuideHandler();
            pushGuideHandler.showPushGuide(extParams, callback);
        } catch (Throwable throwable) {
            // Code -5 marks a local failure; its message is the throwable's message, which may be
            // null.
            callback.onResult(new PushGuideResult(-5, throwable.getMessage()));
        }
    }

}
