/*
 * Synchronous MTOP client that sends a caller-built "scopeAuthDiffs" string together with an
 * access token to the auth change API. It requires session and ecode and turns on wua. On success
 * it returns the "scopeLatestStatus" object from the reply's "data"; any failure gives null.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

/**
 *  Update AccessToken
 *
 */

public class UpdateAccesTokenClient extends SyncMtopRequestClient<UpdateAccesTokenClient.AccessTokenParams, JSONObject> {
    public UpdateAccesTokenClient(AccessTokenParams required) {
        super(required);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.auth.change";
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

    /**
     * useWua is applied after the super call, on the same business object.
     */
    @Override
    protected void configRemoteBusiness(MtopBusiness mtopBusiness) {
        super.configRemoteBusiness(mtopBusiness);
        mtopBusiness.useWua();
    }

    /**
     * Null comes back for absent or empty "data" and also when "scopeLatestStatus" is missing, so
     * a null does not by itself mean the request failed.
     */
    @Override
    protected JSONObject configSuccessResponse(String jsonData) {
        JSONObject parseObject = JSON.parseObject(jsonData);
        JSONObject data = parseObject.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            return null;
        }
        JSONObject resultStatus = data.getJSONObject("scopeLatestStatus");
        return resultStatus;
    }

    @Override
    protected JSONObject configFailureResponse(String error) {
        return null;
    }

    /**
     * Unlike the other parameter classes here it carries no app key; the server receives only the
     * diff string and the token.
     */
    public static class AccessTokenParams extends MtopRequestParams {
        private String scopeAuthDiffs;
        private String accessToken;

        public AccessTokenParams(String scopeAuthDiffs, String accessToken) {
            this.scopeAuthDiffs = scopeAuthDiffs;
            this.accessToken = accessToken;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> params = new HashMap<>();
            params.put("scopeAuthDiffs", scopeAuthDiffs);
            params.put("accessToken", accessToken);
            return params;
        }
    }
}
