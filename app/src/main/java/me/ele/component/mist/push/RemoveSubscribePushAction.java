/*
 * Cancels a push subscription, offered both as an lmagex Action3 and as a mist node action. Both
 * entries funnel params into one helper. The helper extracts sceneCode, a single dimension string
 * and an optional extParams map, then asks a new SubscribePushManager to remove the subscription.
 * The manager's SubscribeCallback result is serialized into a WVResult and passed to the
 * engine-specific success path, or an error with no payload is sent when the result is null.
 */
package me.ele.component.mist.push;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.component.push.subpush.SubscribePushApi;
import me.ele.component.push.subpush.SubscribePushManager;
import me.ele.component.push.subpush.entity.SubscribeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 取消订阅action
 */
public class RemoveSubscribePushAction extends CallbackableNodeAction implements Action3<Object> {

    /**
     * Name reported by both name() and getName(); it identifies this action to whichever engine
     * looks it up.
     */
    public static final String NAME = "removeSubcribePush";

    @Override
    public String getName() {
        return name();
    }

    /**
     * Returns null immediately, because the removal result is delivered asynchronously through
     * back.
     */
    @Override
    public Object invoke(PageContext2 context, Object param, Map<String, Object> data, ActionCallback back) {
        removeSubscribePush(param, new SubscribePushApi.SubscribeCallback() {
            @Override
            public void onSubscribeResult(SubscribeResult result) {
                if (result != null) {
                    WVResult wvResult = new WVResult();
                    try {
                        // The result is converted via a fastjson string into an org.json object
                        // for WVResult; if that parse throws, the exception is printed and
                        // completion still happens without data.
                        wvResult.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(result)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    back.onComplete(context, wvResult, null);
                } else {
                    // Only a null result is treated as failure; it carries neither data nor an
                    // error object.
                    back.onError(context, null, null);
                }
            }
        });
        return null;
    }

    /**
     * Mist-side entry: identical removal, with success and error tied to the triggering event.
     */
    @Override
    public void invoke(NodeEvent event, String selector, Object params, NodeActionCallback callback) {
        removeSubscribePush(params, new SubscribePushApi.SubscribeCallback() {
            @Override
            public void onSubscribeResult(SubscribeResult result) {
                if (result != null) {
                    WVResult wvResult = new WVResult();
                    try {
                        wvResult.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(result)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.success(event, wvResult);
                } else {
                    callback.error(event, null);
                }
            }
        });
    }

    /**
     * Unlike the query action, a single dimension is sent as a string; e.g. {sceneCode:"s",
     * dimension:"d"} passes "s" and "d", plus a null map when extParams is missing.
     */
    private void removeSubscribePush(Object params, SubscribePushApi.SubscribeCallback callback) {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(params);
        com.alibaba.fastjson.JSONObject jsonObjectExt = jsonObject.getJSONObject("extParams");
        Map<String, String> extParams = null;
        if (jsonObjectExt != null) {
            // Nested extParams values are re-parsed from JSON text into a string map before being
            // passed on.
            extParams = JSON.parseObject(jsonObjectExt.toJSONString(), new TypeReference<Map<String, String>>() {
            });
        }
        // A new manager instance is created on every call; this class keeps no state of its own.
        SubscribePushManager subscribePushManager = new SubscribePushManager();
        subscribePushManager.removeSubscribePushSceneCode(jsonObject.getString("sceneCode"), jsonObject.getString("dimension"), extParams, callback);
    }

    @Override
    public String name() {
        return NAME;
    }
}
