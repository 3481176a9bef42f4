package com.taobao.windmill.bundle.network.request.favor;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The params of the favor requests: the mini app that is checked or added.
 */
public class FavorOptParam extends MtopRequestParams {
    private String appId;

    public FavorOptParam(String appId) {
        this.appId = appId;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        params.put("miniapp_id", appId);
        return params;
    }
}
