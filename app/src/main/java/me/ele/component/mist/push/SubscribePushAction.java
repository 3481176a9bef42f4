/*
 * Subscribes the user to push messages for a scene, offered both as an lmagex Action3 and as a
 * mist node action. Both entries delegate to one helper. The helper reads sceneCode, dimension and
 * an optional extParams map from the params and calls a new SubscribePushManager. The manager
 * replies through a SubscribeCallback. A non-null SubscribeResult is serialized into a WVResult
 * and sent to the engine's success path; a null result triggers the error path with no payload.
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
 * @Description: 订阅action
 */
public class SubscribePushAction extends CallbackableNodeAction implements Action3<Object> {

    /**
     * Name reported through name() and getName(); the engines know the action by this string.
     */
    public static final String NAME = "subcribePush";

    @Override
    public String getName() {
        return name();
    }

    /**
     * Fires the subscription and returns null; back is called later from the manager's callback.
     */
    @Override
    public Object invoke(PageContext2 context,
                         Object param,
                         Map<String, Object> data,
                         ActionCallback back) {
        subscribePush(param, new SubscribePushApi.SubscribeCallback() {
            @Override
            public void onSubscribeResult(SubscribeResult result) {
                if (result != null) {
                    WVResult wvResult = new WVResult();
                    try {
                        // Goes through a fastjson string so the result can be loaded into the
                        // org.json object WVResult accepts; a JSONException is printed and the
                        // WVResult is delivered empty.
                        wvResult.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(result)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    back.onComplete(context, wvResult, null);
                } else {
                    // A null result is the sole failure case and is reported without data.
                    back.onError(context, null, null);
                }
            }
        });
        return null;
    }

    /**
     * Mist-side counterpart: same subscription, with the outcome tied to the event that triggered
     * it.
     */
    @Override
    public void invoke(NodeEvent event, String selector, Object params, NodeActionCallback callback) {
        subscribePush(params, new SubscribePushApi.SubscribeCallback() {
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
     * Reads the subscription parameters; e.g. {sceneCode:"s", dimension:"d", extParams:{k:"v"}}
     * becomes "s", "d" and {k=v}.
     */
    private void subscribePush(Object params, SubscribePushApi.SubscribeCallback callback) {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(params);
        com.alibaba.fastjson.JSONObject jsonObjectExt = jsonObject.getJSONObject("extParams");
        Map<String, String> extParams = null;
        if (jsonObjectExt != null) {
            // Re-parsing the extParams JSON text yields a Map<String,String>; without the key,
            // extParams stays null.
            extParams = JSON.parseObject(jsonObjectExt.toJSONString(), new TypeReference<Map<String, String>>() {
            });
        }
        // A fresh manager is built for each subscription request; nothing is cached on this
        // action.
        SubscribePushManager subscribePushManager = new SubscribePushManager();
        // Any missing key arrives as null.
        subscribePushManager.subscribePushSceneCode(jsonObject.getString("sceneCode"), jsonObject.getString("dimension"), extParams, callback);
    }

    @Override
    public String name() {
        return NAME;
    }
}
