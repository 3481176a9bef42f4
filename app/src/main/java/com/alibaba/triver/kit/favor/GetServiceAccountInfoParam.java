/*
 * Parameters for the service-account info API: a fixed api name and version, with the app id as
 * the only body field, under the same miniapp_id key the favor requests use.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class GetServiceAccountInfoParam extends RequestParams {

    public GetServiceAccountInfoParam(String originUrl, Bundle options) {
        super(originUrl, options);
        this.api = "mtop.taobao.miniapp.relative.notify.info.get";
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("miniapp_id", getAppId());
        return params;
    }
}
