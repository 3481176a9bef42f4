/*
 * Answers every preload request with a Bundle whose "resultCode" is "SUCCESS". The JSON parameters
 * are cast but never read.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

import org.json.JSONObject;

public class PreLoadService extends AbstractInsideService {
    @Override
    public Object startForResult(Object params) throws Exception {
        // A non-JSONObject argument throws ClassCastException here before preload runs.
        return preload((JSONObject)params);
    }

    public Bundle preload(JSONObject params)throws Exception{
        return buildResult("SUCCESS");
    }

    private Bundle buildResult(String resultCode) {
        Bundle result = new Bundle();
        result.putString("resultCode", resultCode);
        return result;
    }
}
