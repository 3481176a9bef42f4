/*
 * Handles the "remind" action. When the request has a remind object, it is converted into a
 * PromptInfo and shown through ServerCartClient with the request's theme color and app context.
 * The action succeeds with an empty ServiceInfo whether or not a remind was shown.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.lxaas.action.BaseAction2;
import me.ele.lxaas.monitor.Logger2;
import me.ele.lxaas.model.ServiceInfo;

/**
 * 外卖购物车XAAS服务action: 购物车弹窗
 */
public class RemindHandler extends BaseAction2 {

    public static final String ACTION_NAME = "remind";

    @Override
    public void handleData(String action, JSONObject data) {
        JSONObject info = data.getJSONObject("remind");
        String themeColor = data.getString("theme_color");
        if (info != null) {
            ServerCartClient.showRemind(JSONObject.parseObject(info.toJSONString(),
                            CartV2ResponseData.PageExt.PromptInfo.class),
                    themeColor,
                    this.getAppContext());
        }
        succeed(new ServiceInfo(null));
        Logger2.trackResult(true, this, "");
    }

    @Override
    public String getActionName() {
        return ACTION_NAME;
    }
}
