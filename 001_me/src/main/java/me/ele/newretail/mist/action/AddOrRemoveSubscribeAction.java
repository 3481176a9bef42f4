/*
 * Handles the addOrRemoveSubscribe template action by reading shopId, isSubscribe and sceneCode
 * from the template data, then subscribing or unsubscribing that shop through
 * SubscribePushManager. Both branches report back asynchronously. A response whose data code is
 * 200 goes to callback.success with a JSON object from buildResult, and anything else goes to
 * callback.error with the raw result. The manager is created lazily on the first invoke and
 * reused, and the callback is kept in a field that the response handlers read.
 */
package me.ele.newretail.mist.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.component.push.subpush.PushSubscribeApi;
import me.ele.component.push.subpush.SubscribePushManager;
import me.ele.component.push.subpush.entity.SubscribeResult;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

/**
 * Description： 管控订阅处理
 */
public class AddOrRemoveSubscribeAction extends CallbackNodeAction {
    /**
     * Created on the first invoke and kept for later invokes on the same instance.
     */
    private SubscribePushManager subscribePushManager;
    /**
     * Overwritten on every invoke, while the response handlers read it only when the result
     * arrives, so a response reports to whichever callback the latest invoke stored.
     */
    private NodeActionCallback callback;

    @Override
    public void invoke(final NodeEvent event, String action, Object data, NodeActionCallback callback) {
        this.callback = callback;
        if (subscribePushManager == null) {
            subscribePushManager = new SubscribePushManager();
        }
        try {
            // String.valueOf turns any stored value into text, so a numeric shopId such as 12
            // becomes "12".
            final String shopId = String.valueOf(((TemplateObject) data).get("shopId"));
            final Boolean isSubscribe = (Boolean) ((TemplateObject) data).get("isSubscribe");
            String sceneCode = (String) ((TemplateObject) data).get("sceneCode");
            // Without a shop or a subscribe flag nothing is requested and neither callback is
            // called; a failed cast above also ends in the catch with no callback.
            if (TextUtils.isEmpty(shopId) || isSubscribe == null) {
                return;
            }
            if (isSubscribe) {
                subscribePushManager.subscribePushSceneCode(sceneCode, shopId, null, new PushSubscribeApi.SubscribeResultCallback() {
                    @Override
                    public void onResult(SubscribeResult subscribeResult) {
                        // Success needs a result, its data and a data code of exactly 200; for
                        // example, a code of 500 or a null result is passed to error unchanged.
                        if (subscribeResult == null || subscribeResult.getData() == null || subscribeResult.getData().getCode() != 200) {
                            AddOrRemoveSubscribeAction.this.callback.error(event, subscribeResult);
                        } else {
                            AddOrRemoveSubscribeAction.this.callback.success(event, buildResult(shopId, isSubscribe, subscribeResult.getData()));
                        }
                    }
                });
            } else {
                subscribePushManager.removeSubscribePushSceneCode(sceneCode, shopId, null, new PushSubscribeApi.SubscribeResultCallback() {
                    @Override
                    public void onResult(SubscribeResult subscribeResult) {
                        if (subscribeResult == null || subscribeResult.getData() == null || subscribeResult.getData().getCode() != 200) {
                            AddOrRemoveSubscribeAction.this.callback.error(event, subscribeResult);
                        } else {
                            AddOrRemoveSubscribeAction.this.callback.success(event, buildResult(shopId, isSubscribe, subscribeResult.getData()));
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Echoes the request's shopId and isSubscribe next to the response data, e.g. {shopId:"12",
     * isSubscribe:true, data:...}, so the template can tell which toggle finished.
     */
    private JSONObject buildResult(String shopId, boolean isSubscribe, Object o) {
        JSONObject obj = new JSONObject();
        obj.put("shopId", shopId);
        obj.put("isSubscribe", isSubscribe);
        obj.put("data", o);
        return obj;
    }

    @Override
    public String name() {
        return "addOrRemoveSubscribe";
    }
}
