package me.ele.newretail.mist.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.List;
import java.util.Map;

import me.ele.component.push.subpush.SubscribePushApi;
import me.ele.component.push.subpush.SubscribePushManager;
import me.ele.component.push.subpush.entity.QuerySubscribeResult;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

/**
 * Description：管控查询订阅状态
 */
public class RequestStoreSubscribeStatusAction extends CallbackNodeAction {

    private SubscribePushManager subscribePushManager;

    private NodeActionCallback callback;

    /**
     * Queries the subscription status of a list of shops under one scene code. The returned map is
     * passed back under the key shopSubscribeStatus.
     */
    @Override
    public void invoke(final NodeEvent event, String action, Object data, NodeActionCallback callback) {
        this.callback = callback;
        if (subscribePushManager == null) {
            subscribePushManager = new SubscribePushManager();
        }
        try {
            List shopIdList = (List) ((TemplateObject) data).get("shopIdList");

            // An absent or empty shop list sends no query and gets no answer.
            if (shopIdList == null || shopIdList.size() <= 0) {
                return;
            }
            String sceneCode = (String) ((TemplateObject) data).get("sceneCode");
            subscribePushManager.querySubscribeStatusSceneCode(sceneCode, shopIdList, null, new SubscribePushApi.QuerySubscribeCallback() {
                @Override
                public void onQueryResult(QuerySubscribeResult queryPushResponse) {
                    // There is no error path here. A missing callback, response, data or map
                    // leaves the template without a reply.
                    if (null != RequestStoreSubscribeStatusAction.this.callback && null != queryPushResponse && null != queryPushResponse.getData()) {
                        Map m = queryPushResponse.getData().getData();
                        if (m != null) {
                            RequestStoreSubscribeStatusAction.this.callback.success(event, buildResult(m));
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private JSONObject buildResult(Object shopSubscribeStatus) {
        JSONObject obj = new JSONObject();
        obj.put("shopSubscribeStatus", shopSubscribeStatus);
        return obj;
    }

    @Override
    public String name() {
        return "requestStoreSubscribeStatus";
    }

}
