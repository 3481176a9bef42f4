/*
 * Adds a domain map of pre and prod hosts to each request's params before the base lifecycle runs,
 * and reports kitchen as its channel.
 */
package me.ele.newretail.emagex.lifecycle;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.newretail.utils.RetailConfig;

/**
 * 菜场页
 */
public class EMagexVegetableLifeCycle extends EMagexBaseLifeCycle {

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean refresh) {
        if (params != null) {
            JSONObject domain = new JSONObject();
            // The pre host is the fallback host prefixed with ppe-; null params skip this step.
            domain.put("pre", "ppe-" + RetailConfig.getGuideHostFallback());
            domain.put("prod", RetailConfig.getGuideHostFallback());
            params.put("domain", domain);
        }
        super.onPrepareRequest(params, refresh);
    }

    @Override
    protected String getChannel() {
        return "kitchen";
    }
}
