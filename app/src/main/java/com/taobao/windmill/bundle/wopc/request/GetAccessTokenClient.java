/*
 * Synchronous MTOP client that creates an access token for an app key and a set of scopes. It
 * overrides SyncMtopRequestClient hooks for the API name and version, marks the request as needing
 * session and ecode, and turns on wua. A successful reply's "data" becomes a WopcAccessToken,
 * while any failure yields null.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Get AccessToken
 *
 */

public class GetAccessTokenClient extends SyncMtopRequestClient<GetAccessTokenClient.AccessTokenParams, WopcAccessToken> {
    public GetAccessTokenClient(AccessTokenParams required) {
        super(required);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.auth.create";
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

    @Override
    protected void configRemoteBusiness(MtopBusiness mtopBusiness) {
        super.configRemoteBusiness(mtopBusiness);
        mtopBusiness.useWua();
    }

    /**
     * Returns null for a missing or empty "data". Otherwise a missing "accessToken" leaves that
     * field null, and a missing "expirationTime" becomes 0 through getLongValue.
     */
    @Override
    protected WopcAccessToken configSuccessResponse(String jsonData) {
        JSONObject parseObject = JSON.parseObject(jsonData);
        JSONObject data = parseObject.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            return null;
        }
        WopcAccessToken wopcAccessToken = new WopcAccessToken();
        wopcAccessToken.accessToken = data.getString("accessToken");
        wopcAccessToken.expirationTime = data.getLongValue("expirationTime");
        return wopcAccessToken;
    }

    @Override
    protected WopcAccessToken configFailureResponse(String error) {
        return null;
    }

    /**
     * Carries the app key and scopes. toMap sends the scopes under "authScopes" and adds a fixed
     * "domain" entry that the caller does not choose.
     */
    public static class AccessTokenParams extends MtopRequestParams {
        private String appKey;
        private String scopes;

        public AccessTokenParams(String appKey, String scopes) {
            this.appKey = appKey;
            this.scopes = scopes;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> params = new HashMap<>();
            params.put("appKey", appKey);
            params.put("domain", "snipcode.taobao.com");
            params.put("authScopes", scopes);
            return params;
        }
    }
}
