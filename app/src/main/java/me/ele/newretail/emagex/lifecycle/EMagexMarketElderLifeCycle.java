/*
 * Prepares requests for the elder edition of the supermarket, with channel "elder_supermarket" and
 * spm name "emart". The spm name is the same one the standard market lifecycle reports. Requests
 * get a "domain" object from the nonary guide host before the base class continues.
 */
package me.ele.newretail.emagex.lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.newretail.utils.RetailConfig;

/**
 * 长辈版超市生命周期管理器
 */
public class EMagexMarketElderLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8258")) {
            change.ipc$dispatch("8258", new Object[]{this, params, isPage});
            return;
        }
        // A null params map gets no domain, but the call still reaches the base class.
        if (params != null) {
            JSONObject domain = new JSONObject();
            // Pre-release is "ppe-" plus the host and production is the bare host; "domain"
            // replaces any earlier entry.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostNonary());
            domain.put("prod", RetailConfig.getGuideHostNonary());
            params.put("domain", domain);
        }
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8232") ? (String) change.ipc$dispatch("8232", new Object[]{this}) : "elder_supermarket";
    }

    @Override
    protected String getPageSpmName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8243") ? (String) change.ipc$dispatch("8243", new Object[]{this}) : "emart";
    }
}
