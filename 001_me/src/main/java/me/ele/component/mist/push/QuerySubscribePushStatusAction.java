/*
 * Queries the push-subscription status for a scene and sends it back through either the mist
 * NodeActionCallback or the lmagex ActionCallback. Both invoke overloads pass their args to
 * querySubscribeStatus. That method pulls out sceneCode, dimensionList and optional extParams,
 * then hands them to a new SubscribePushManager along with a QueryCallback. When that callback
 * gets a non-null QueryPushOutDo, it wraps the result in a WVResult and reports success. When the
 * result is null, it reports an error with no payload. The result arrives asynchronously through
 * the callback, not as a return value.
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
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.component.push.subpush.SubscribePushApi;
import me.ele.component.push.subpush.SubscribePushManager;
import me.ele.component.push.subpush.entity.QueryPushOutDo;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerySubscribePushStatusAction extends CallbackableNodeAction implements ActionHandler<Object> {

    public static final String NAME = "querySubcribePushStatus";

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object args, final NodeActionCallback callback) {
        querySubscribeStatus(args, new SubscribePushApi.QueryCallback() {
            @Override
            public void onQuery(QueryPushOutDo result) {
                if (result != null) {
                    WVResult wvResult = new WVResult();
                    try {
                        // The result is written to a JSON string with fastjson and reparsed as an
                        // org.json JSONObject, the type WVResult.setData is given here. If
                        // reparsing throws, the stack trace is printed and success is still
                        // reported, using a WVResult without the data.
                        wvResult.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(result)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.success(event, wvResult);
                } else {
                    // A null result counts as a failed query, and null is passed in place of a
                    // payload.
                    callback.error(event, null);
                }
            }
        });
    }

    @Override
    public Object invoke(final PageContext2 host, Object args, Map<String, Object> attributes, final ActionCallback callback) {
        querySubscribeStatus(args, new SubscribePushApi.QueryCallback() {
            @Override
            public void onQuery(QueryPushOutDo result) {
                if (result != null) {
                    WVResult wvResult = new WVResult();
                    try {
                        // Same conversion as the node-event path: fastjson string first, then an
                        // org.json object for WVResult.
                        wvResult.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(result)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The lmagex callback takes the host and the WVResult, and null is passed for
                    // its third argument.
                    callback.success(host, wvResult, null);
                } else {
                    callback.error(host, null, null);
                }
            }
        });
        // 结果经回调异步返回
        return null;
    }

    @Override
    public String getName() {
        return name();
    }

    /**
     * Args go through JSON.toJSON and are cast to a fastjson JSONObject, so they must be
     * object-shaped. sceneCode is read as a string. dimensionList is dereferenced directly, so it
     * must be present as an array, and it is converted to a List<String>.
     */
    private void querySubscribeStatus(Object args, SubscribePushApi.QueryCallback callback) {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(args);
        com.alibaba.fastjson.JSONObject extParamsObject = jsonObject.getJSONObject("extParams");
        // extParams stays null when the key is absent. Otherwise its object is reserialized and
        // parsed into a Map<String, String>.
        Map<String, String> extParams = null;
        if (extParamsObject != null) {
            extParams = JSON.parseObject(extParamsObject.toJSONString(), new TypeReference<Map<String, String>>() {
            });
        }
        // A new manager is created for each query, so nothing carries over between calls.
        SubscribePushManager subscribePushManager = new SubscribePushManager();
        subscribePushManager.querySubscribeStatusSceneCode(jsonObject.getString("sceneCode"), jsonObject.getJSONArray("dimensionList").toJavaList(String.class), extParams, callback);
    }
}
