/*
 * Handles the "addfinish" action: each call wraps the incoming JSON payload in a ServiceInfo and
 * reports it through succeed, with no branching.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.lxaas.plugin.BaseAction2;
import me.ele.lxaas.model.ServiceInfo;

/**
 * 外卖购物车XAAS服务action: 加购后置处理
 */
public class AddFinishHandler extends BaseAction2 {

    public static final String ACTION_NAME = "addfinish";

    @Override
    public void handleData(String action, JSONObject data) {
        // The action argument is ignored, and nothing here reports failure.
        succeed(new ServiceInfo(data));
    }

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }
}
