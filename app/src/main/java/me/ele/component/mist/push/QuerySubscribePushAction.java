/*
 * Exposes a query of push-subscription status as an action reachable from two page engines: the
 * lmagex Action3 entry and the mist node-action entry. Both entries share one private helper. It
 * converts the incoming params to a fastjson object, reads sceneCode, dimensionList and an
 * optional extParams string map, and hands them to a fresh SubscribePushManager. The manager
 * answers through a QuerySubscribeCallback. Each entry then serializes a non-null
 * QuerySubscribeResult into a WVResult for its own callback type, or reports an error when the
 * result is null.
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
import me.ele.component.push.subpush.entity.QuerySubscribeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 查询订阅状态 action
 */
public class QuerySubscribePushAction extends CallbackableNodeAction implements Action3<Object> {

    /**
     * The string that both name() and getName() report; changing it changes the name the action is
     * known by.
     */
    public static final String NAME = "querySubcribePushStatus";

    @Override
    public String getName() {
        return name();
    }

    /**
     * Starts the query and returns null at once; the outcome reaches back only later, when the
     * manager invokes the callback.
     */
    @Override
    public Object invoke(PageContext2 context,
                         Object param,
                         Map<String, Object> data,
                         ActionCallback back) {
        querySubscribeStatus(param, new SubscribePushApi.QuerySubscribeCallback() {
            @Override
            public void onQueryResult(QuerySubscribeResult response) {
                if (response != null) {
                    WVResult result = new WVResult();
                    try {
                        // fastjson serializes the result to a string, which is re-parsed because
                        // WVResult.setData takes an org.json JSONObject; a parse failure is only
                        // printed, and the call still completes with no data set.
                        result.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(response)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    back.onComplete(context, result, null);
                } else {
                    // A null response is the only failure signal here, and it is reported with no
                    // payload.
                    back.onError(context, null, null);
                }
            }
        });
        return null;
    }

    /**
     * Same flow as the lmagex entry, but the outcome goes to NodeActionCallback together with the
     * originating event.
     */
    @Override
    public void invoke(NodeEvent event, String selector, Object params, NodeActionCallback callback) {
        querySubscribeStatus(params, new SubscribePushApi.QuerySubscribeCallback() {
            @Override
            public void onQueryResult(QuerySubscribeResult response) {
                if (response != null) {
                    WVResult result = new WVResult();
                    try {
                        result.setData(new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(response)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.success(event, result);
                } else {
                    callback.error(event, null);
                }
            }
        });
    }

    /**
     * params may be any object fastjson turns into a JSONObject; e.g. {sceneCode:"a",
     * dimensionList:["x","y"], extParams:{k:"v"}} yields "a", the list [x, y] and the map {k=v}.
     */
    private void querySubscribeStatus(Object params, SubscribePushApi.QuerySubscribeCallback sceneStatusCallback) {
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(params);
        com.alibaba.fastjson.JSONObject jsonObjectExt = jsonObject.getJSONObject("extParams");
        Map<String, String> extParams = null;
        if (jsonObjectExt != null) {
            // extParams is round-tripped through a JSON string to become a Map<String,String>;
            // when the key is absent the manager receives null, not an empty map.
            extParams = JSON.parseObject(jsonObjectExt.toJSONString(), new TypeReference<Map<String, String>>() {
            });
        }
        SubscribePushManager subscribePushManager = new SubscribePushManager();
        // dimensionList is converted to a List<String> before the call, so the manager gets plain
        // Java strings rather than a fastjson array.
        subscribePushManager.querySubscribeStatusSceneCode(jsonObject.getString("sceneCode"), jsonObject.getJSONArray("dimensionList").toJavaList(String.class), extParams, sceneStatusCallback);
    }

    @Override
    public String name() {
        return NAME;
    }
}
