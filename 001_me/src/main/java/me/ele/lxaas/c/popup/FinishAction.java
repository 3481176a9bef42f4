/*
 * Handles an action that caches a JSONObject payload through PopupPageHandler, keyed by the parent
 * page's Context, and then reports success or failure through the callback.
 */
package me.ele.lxaas.c.popup;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;

/**
 * <p>
 * 缓存参数，作为所在页面销毁时的返回值
 */
public class FinishAction implements ActionHandler {

    @Override
    public Object invoke(PageContext2 host, Object params, Map extra, ActionCallback callback) {
        return execute(host, params, extra, callback);
    }

    public Void execute(PageContext2 host, Object params, Map extra, ActionCallback callback) {
        if (null != host) {
            PageContext2 parentHost = host.getParent2();
            if (parentHost != null) {
                // The parent's Context, not the host's own, is what the cache receives.
                Context context = parentHost.getContext();
                if (params instanceof JSONObject) {
                    PopupPageHandler.cacheParams(context, (JSONObject) params);
                    callback.onSuccess(host, null, null);
                    return null;
                }
            }
        }
        // Reached when the host or its parent is null, or the params are not a JSONObject.
        callback.onFailure(host, null, null);
        return null;
    }

    @Override
    public String getName() {
        return "lxaasFinish";
    }
}
