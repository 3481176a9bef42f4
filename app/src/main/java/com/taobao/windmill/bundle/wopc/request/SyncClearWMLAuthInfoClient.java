/*
 * Synchronous MTOP client that asks the server to invalidate an access token for an app key, with
 * session and ecode required. Its success converter turns the reply into a Boolean and its failure
 * converter returns null. Callers can therefore see three outcomes: true, false and null.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class SyncClearWMLAuthInfoClient extends SyncMtopRequestClient<SyncClearWMLAuthInfoClient.ClearWMLAuthInfoParams, Boolean> {
    public SyncClearWMLAuthInfoClient(ClearWMLAuthInfoParams required) {
        super(required);
    }

    /**
     * Returns false when "data" is absent or empty. With non-empty "data" the result is true
     * unless the check inside the try throws, which gives false.
     */
    @Override
    protected Boolean configSuccessResponse(String jsonData) {
        JSONObject parseObject = JSON.parseObject(jsonData);
        JSONObject data = parseObject.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            return false;
        }
        try {
            if (data.containsKey("result") && Boolean.parseBoolean("result")) {
                return true;
            }
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * null here, not false, marks a failed request.
     */
    @Override
    protected Boolean configFailureResponse(String error) {
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.auth.accesstoken.invalid";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);
    }

    public static class ClearWMLAuthInfoParams extends MtopRequestParams {
        private String appKey;
        private String accessToken;

        public ClearWMLAuthInfoParams(String appKey, String accessToken) {
            this.accessToken = accessToken;
            this.appKey = appKey;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> params = new HashMap<>();
            params.put("appKey", appKey);
            params.put("accessToken", accessToken);
            return params;
        }
    }

}
