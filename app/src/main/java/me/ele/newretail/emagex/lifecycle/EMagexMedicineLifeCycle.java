/*
 * Prepares requests for the health page with a "domain" object built from the quaternary guide
 * host, and reports the channel "health". Tab detection and spm name stay with the base class.
 */
package me.ele.newretail.emagex.lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.newretail.utils.RetailConfig;

/**
 * 医药生命周期管理器
 */
public class EMagexMedicineLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8259")) {
            change.ipc$dispatch("8259", new Object[]{this, params, isPage});
            return;
        }
        // For null params the domain is skipped, but the base class is still called.
        if (params != null) {
            JSONObject domain = new JSONObject();
            // Host h gives "pre" = "ppe-h" and "prod" = h; an existing "domain" entry is
            // overwritten.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostQuaternary());
            domain.put("prod", RetailConfig.getGuideHostQuaternary());
            params.put("domain", domain);
        }
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8247") ? (String) change.ipc$dispatch("8247", new Object[]{this}) : "health";
    }
}
