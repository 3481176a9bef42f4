/*
 * Synchronous MTOP client that asks the server whether an app key's scopes are authorized for an
 * access token. It fills hooks of SyncMtopRequestClient: API name and version, request setup that
 * requires a login session and ecode, and wua on the business object. Two converters reduce the
 * reply to the "authStatus" object on success, or to a small object naming the API on failure.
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
 * Check Auth
 *
 */

public class CheckAuthClient extends SyncMtopRequestClient<CheckAuthClient.CheckAuthParams, JSONObject> {
    public CheckAuthClient(CheckAuthParams required) {
        super(required);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.auth.check";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void configMtopRequest(MtopRequest mtopRequest) {
        // The super call runs before the two flags are set, so these settings are applied last.
        super.configMtopRequest(mtopRequest);
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);
    }

    @Override
    protected void configRemoteBusiness(MtopBusiness mtopBusiness) {
        super.configRemoteBusiness(mtopBusiness);
        mtopBusiness.useWua();
    }

    /**
     * Yields null when the reply has no "data" or an empty one, and also when "data" lacks
     * "authStatus", so callers cannot tell these cases apart.
     */
    @Override
    protected JSONObject configSuccessResponse(String jsonData) {
        JSONObject parseObject = JSON.parseObject(jsonData);
        JSONObject data = parseObject.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            return null;
        }
        JSONObject authStatus = data.getJSONObject("authStatus");
        return authStatus;
    }

    /**
     * The error text is not used; the result always holds only the API name under "api", unlike
     * the null that the other clients here return.
     */
    @Override
    protected JSONObject configFailureResponse(String error) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("api",getApiName());
        return jsonObject;
    }

    public static class CheckAuthParams extends MtopRequestParams {
        private String appKey;
        private String scopes;
        private String accessToken;

        public CheckAuthParams(String appKey, String scopes, String accessToken) {
            this.appKey = appKey;
            this.scopes = scopes;
            this.accessToken = accessToken;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> params = new HashMap<>();
            params.put("appkey", appKey);
            params.put("scopes", scopes);
            params.put("accessToken", accessToken);
            return params;
        }
    }
}
