/*
 * Prepares requests for the goods container page, whose channel is "category" and spm name
 * "twocity". Before the base class handles a request, it adds a "domain" object built from the
 * denary guide host to the params. Tab detection is left to the base class.
 */
package me.ele.newretail.emagex.lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.newretail.utils.RetailConfig;

/**
 * 商品容器生命周期管理器
 */
public class EMagexGoodsContainerLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8245")) {
            change.ipc$dispatch("8245", new Object[]{this, params, isPage});
            return;
        }
        // The domain step is skipped for null params, while super still runs afterwards.
        if (params != null) {
            JSONObject domain = new JSONObject();
            // Host h yields "pre" = "ppe-h" and "prod" = h; a previous "domain" value is
            // overwritten.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostDenary());
            domain.put("prod", RetailConfig.getGuideHostDenary());
            params.put("domain", domain);
        }
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8229") ? (String) change.ipc$dispatch("8229", new Object[]{this}) : "category";
    }

    @Override
    protected String getPageSpmName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8235") ? (String) change.ipc$dispatch("8235", new Object[]{this}) : "twocity";
    }
}
