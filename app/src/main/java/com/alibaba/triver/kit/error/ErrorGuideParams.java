/*
 * Request parameters for the error-page configuration API. The constructor fixes the api name and
 * version, and toMap sends the app id together with errorCode.
 */
package com.alibaba.triver.kit.error;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class ErrorGuideParams extends RequestParams {

    /**
     * Read only in toMap, so assign it before the map is built; if it is left unset,
     * originErrorCode maps to null.
     */
    public String errorCode;

    public ErrorGuideParams(String originUrl, Bundle options) {
        super(originUrl, options);
        this.api = "mtop.taobao.miniapp.error.page.config";
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getAppId());
        params.put("originErrorCode", errorCode);
        return params;
    }
}
