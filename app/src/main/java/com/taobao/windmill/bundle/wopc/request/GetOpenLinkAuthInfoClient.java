/*
 * Synchronous MTOP client that fetches what an OpenLink authorization prompt shows for an app and
 * scope: user id, title, logo, protocol name and link, and a hint list. It overrides
 * SyncMtopRequestClient hooks for the API name, version and session-plus-ecode request setup, and
 * builds a WopcOpenLinkAuthInfo from the reply's "data". Unlike the token clients it does not
 * override configRemoteBusiness, so it never calls useWua itself.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.WopcAuthInfo;
import com.taobao.windmill.bundle.wopc.model.WopcOpenLinkAuthInfo;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Get OpenLink AuthInfo
 *
 */

public class GetOpenLinkAuthInfoClient extends SyncMtopRequestClient<GetOpenLinkAuthInfoClient.OpenLinkAuthInfoParams, WopcAuthInfo> {
    public GetOpenLinkAuthInfoClient(OpenLinkAuthInfoParams required) {
        super(required);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.auth.info.get";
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
     * Returns null for a missing or empty "data". Otherwise each field is copied as-is, and any
     * key absent from "data" leaves its field null; authHint stays a raw JSONArray.
     */
    @Override
    protected WopcAuthInfo configSuccessResponse(String jsonData) {
        JSONObject parseObject = JSON.parseObject(jsonData);
        JSONObject data = parseObject.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            return null;
        }
        WopcOpenLinkAuthInfo authInfo = new WopcOpenLinkAuthInfo();
        authInfo.userId = data.getString("userId");
        authInfo.title = data.getString("title");
        authInfo.logo = data.getString("logo");
        authInfo.protocolName = data.getString("protocolName");
        authInfo.protocolUrl = data.getString("protocolUrl");
        authInfo.authHint = data.getJSONArray("authHint");
        return authInfo;
    }

    /**
     * A failed request and an empty reply both come back as null, so a caller sees the same value
     * in either case.
     */
    @Override
    protected WopcAuthInfo configFailureResponse(String error) {
        return null;
    }

    public static class OpenLinkAuthInfoParams extends MtopRequestParams {
        private String appKey;
        private String  scope;
        private String appId;

        /**
         * The constructor takes appId before scope, while the fields are declared scope before
         * appId; pass arguments in constructor order.
         */
        public OpenLinkAuthInfoParams(String appKey,String appId,String scope) {
            this.appKey = appKey;
            this.scope = scope;
            this.appId = appId;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> params = new HashMap<>();
            params.put("appKey", appKey);
            params.put("appId",appId);
            params.put("scope",scope);
            return params;
        }
    }

}
