/*
 * Uses the "kitchen" channel and adds a domain map to each non-null request, built from the
 * configured vegetable-elder domain, before the base class prepares it.
 */
package me.ele.newretail.emagex.lifecycle;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.newretail.utils.RetailConfig;

public class EMagexVegetableElderLifeCycle extends EMagexBaseLifeCycle {
    @Override
    protected String getChannel() {
        return "kitchen";
    }

    @Override
    public void onPrepareRequest(Map<String, Object> requestParam, boolean isServerSide) {
        // A null map gets no domain but still reaches the base class.
        if (requestParam != null) {
            JSONObject domain = new JSONObject();
            // The pre value prefixes the same domain, so "abc" gives "ppe-abc".
            domain.put("pre", "ppe-" + RetailConfig.getVegetableElderDomain());
            domain.put("prod", RetailConfig.getVegetableElderDomain());
            requestParam.put("domain", domain);
        }
        super.onPrepareRequest(requestParam, isServerSide);
    }
}
