package me.ele.android.wmxcart.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.flow.FlowContext;

public class OpenUrlAction extends BasePlugin {

    public static final String NAME = "openurl";

    @Override
    public void execute(String pName, JSONObject params) {
        String url = params.getString("url");
        if (TextUtils.isEmpty(url)) {
            // The error carries domain and code as plain params, not through domain()/code().
            onError(FlowContext.builder()
                    .putParam("errorWithDomain", "com.wm.xaas")
                    .putParam("code", -9999)
                    .putNested("userInfo", "url", "数据异常")
                    .build(), "url is null");
            XaasLogger.trackPlugin(false, this, "url");
            return;
        }
        SchemeDispatcher.dispatchUrl(getContext(), url);
        // Success is reported right after dispatch, without waiting for the opened page.
        onSuccess(new FlowContext(null));
    }

    @Override
    public String getName() {
        return NAME;
    }
}
