/*
 * Prepares requests for the flower page by adding a "domain" object from the tertiary guide host,
 * and reports the channel "flower". Tab detection and spm name are not overridden here and come
 * from the base class.
 */
package me.ele.newretail.emagex.lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.newretail.utils.RetailConfig;

/**
 * 鲜花生命周期管理器
 */
public class EMagexFlowerLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8219")) {
            change.ipc$dispatch("8219", new Object[]{this, params, isPage});
            return;
        }
        // A null params map skips the domain step, but the base class is still called.
        if (params != null) {
            JSONObject domain = new JSONObject();
            // With host h, "pre" is "ppe-h" and "prod" is h; an existing "domain" key is replaced.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostTertiary());
            domain.put("prod", RetailConfig.getGuideHostTertiary());
            params.put("domain", domain);
        }
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8212") ? (String) change.ipc$dispatch("8212", new Object[]{this}) : "flower";
    }
}
