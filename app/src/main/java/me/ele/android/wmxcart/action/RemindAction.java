package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

/**
 * Shows the remind dialog when extras carry "remind". It reports success either way.
 */
public class RemindAction extends BasePlugin{

    public static final String ACTION_NAME = "remind";

    @Override
    public void execute(String name, JSONObject extras) {
        JSONObject remind = extras.getJSONObject("remind");
        String themeColor = extras.getString("theme_color");

        if(remind != null) {
            String remindJson = remind.toJSONString();
            // The JSON round trip maps the loose JSONObject onto the typed Remind model.
            CartV2ResponseData.PageExt.Remind remindObj = JSONObject.parseObject(remindJson, CartV2ResponseData.PageExt.Remind.class);
            ServerCartClient.showRemind(remindObj, themeColor, getAppContext());
        }

        FlowContext context = new FlowContext(null);
        onSuccess(context);
        XaasLogger.trackPlugin(true, this, "");
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
