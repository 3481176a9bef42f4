package me.ele.newretail.mist.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.component.push.subpush.SubscribePushApi;
import me.ele.component.push.subpush.SubscribePushManager;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

public class SubscribeAuthorizeNotifyAction extends CallbackNodeAction {
    private SubscribePushManager subscribePushManager;

    private NodeActionCallback callback;

    /**
     * Asks for notification authorization, unless the stored flag already records a grant and
     * forceAuthorize is false.
     */
    @Override
    public void invoke(final NodeEvent event, String action, Object data, NodeActionCallback callback) {

        this.callback = callback;

        if (subscribePushManager == null) {
            subscribePushManager = new SubscribePushManager();
        }

        try {
            Map map = (Map) ((TemplateObject) data).get("extParams");
            // forceAuthorize is unboxed only when the stored flag is set. In that case a missing
            // value throws, and the catch ends the call silently.
            Boolean forceAuthorize = (Boolean) ((TemplateObject) data).get("forceAuthorize");
            boolean isAuthorized = SharedPreferencesUtils2.getBoolean("RETAIL_CELL_4B3_AUTHORIZE_STATUS", event.context.context);

            if (isAuthorized && !forceAuthorize) {
                return;
            }
            subscribePushManager.AuthorizeNotify(map, new SubscribePushApi.AuthorizeCallback() {
                @Override
                public void onAuthorized(int status) {
                    // Every status is reported to the template. Only status 0 records the grant,
                    // so later calls without forceAuthorize skip the request.
                    SubscribeAuthorizeNotifyAction.this.callback.success(event, buildResult(status));
                    if (status == 0) {
                        SharedPreferencesUtils2.putBoolean("RETAIL_CELL_4B3_AUTHORIZE_STATUS", true, event.context.context);

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private JSONObject buildResult(int status) {
        JSONObject obj = new JSONObject();
        obj.put("isAuthorize", status);
        return obj;
    }

    @Override
    public String name() {
        return "subscribeAuthorizeNotify";
    }

}
