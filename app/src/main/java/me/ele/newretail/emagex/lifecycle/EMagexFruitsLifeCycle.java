/*
 * Prepares requests for the fresh-produce page with a "domain" object from the secondary guide
 * host, and reports the channel "fresh". Other behaviour, such as tab placement and spm name, is
 * inherited unchanged.
 */
package me.ele.newretail.emagex.lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.newretail.utils.RetailConfig;

/**
 * 水果生命周期管理器
 */
public class EMagexFruitsLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8252")) {
            change.ipc$dispatch("8252", new Object[]{this, params, isPage});
            return;
        }
        // Without a params map there is nowhere to add the domain, so only the base class runs.
        if (params != null) {
            JSONObject domain = new JSONObject();
            // "pre" prefixes the host with "ppe-" and "prod" uses it as is, for example h gives
            // "ppe-h" and h.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostSecondary());
            domain.put("prod", RetailConfig.getGuideHostSecondary());
            params.put("domain", domain);
        }
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8249") ? (String) change.ipc$dispatch("8249", new Object[]{this}) : "fresh";
    }
}
