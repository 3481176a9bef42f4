/*
 * Concrete MTOP client that sends a string map as request data and hands back the reply as a
 * fastjson JSONObject. The Builder gathers the name, version, parameters, login flag and listener.
 * API name and version sit in static fields that the Builder writes and the superclass constructor
 * reads through getApiName and getApiVersion while assembling the MtopRequest, so they must be set
 * before buildRequestClient. Auth, the open-API key, headers and flat output are applied to the
 * built client before it is executed.
 */
package com.taobao.wopccore.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

public class CommonRequestClient extends AsyncMtopRequestClient<CommonRequestClient.CommonParams, JSONObject> {

    /**
     * These are static, so every client and builder share the last name and version any Builder
     * set.
     */
    private static String mApiName;
    private static String mApiVersion;
    private boolean flat = false;

    private CommonRequestClient(CommonParams params, MtopRequestListener<JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return mApiName;
    }

    @Override
    protected String getApiVersion() {
        return mApiVersion;
    }

    @Override
    protected JSONObject configMtopResponse(String dataJson) {
        JSONObject result = JSON.parseObject(dataJson);
        // flat is read when the reply arrives, so calling setFlat after building still takes
        // effect. For example, the body {"data":{"a":1}} gives {"a":1}, or the whole body when
        // flat. A missing or empty "data" gives null.
        if (!flat) {
            result = result.getJSONObject("data");
            if (result == null || result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }

    @Override
    protected void configRemoteBusiness(MtopBusiness mtopBusiness) {
        super.configRemoteBusiness(mtopBusiness);
        mtopBusiness.useWua();
    }

    public static class Builder {
        private HashMap<String, String> mParams;

        private boolean mNeedLogin = false;
        private MtopRequestListener<JSONObject> mListener;
        private Map<String, String> mHeader;

        public Builder setCommonParams(HashMap<String, String> params) {
            mParams = params;
            return this;
        }

        public Builder setListener(MtopRequestListener<JSONObject> listener) {
            mListener = listener;
            return this;
        }

        public Builder setApiName(String apiName) {
            mApiName = apiName;
            return this;
        }

        public Builder setApiVersion(String apiVersion) {
            mApiVersion = apiVersion;
            return this;
        }

        public Builder setNeedLogin(boolean needLogin) {
            mNeedLogin = needLogin;
            return this;
        }

        public Builder addHeader(Map<String, String> header) {
            mHeader = header;
            return this;
        }

        public CommonRequestClient buildRequestClient() {
            // Returns null when the parameters, name or version are missing.
            if (mParams != null && !TextUtils.isEmpty(mApiName) && !TextUtils.isEmpty(mApiVersion)) {
                CommonParams params = new CommonParams(mParams);
                // The one login flag drives both encoding and session on the request.
                params.needEncode = mNeedLogin;
                params.needLogin = mNeedLogin;
                return new CommonRequestClient(params, mListener);
            }
            return null;
        }
    }

    public static class CommonParams extends MtopRequestParams {

        private HashMap<String, String> mMap;

        public CommonParams(HashMap<String, String> map) {
            mMap = map;
        }

        @Override
        public HashMap<String, String> toMap() {
            return mMap;
        }
    }

    public CommonRequestClient setNeedAuth(JSONObject auth) {
        // A null or empty auth object leaves the request unchanged; otherwise openAppKey and
        // authParams are read from it.
        if (auth != null && !auth.isEmpty()) {
            String openAppKey = auth.getString("openAppKey");
            String authParams = auth.getString("authParams");
            mRemoteBusiness.setNeedAuth(openAppKey, authParams, true);
        }
        return this;
    }

    public CommonRequestClient setOpenParam(String openAppKey) {
        mRemoteBusiness.addOpenApiParams(openAppKey, "");
        return this;
    }

    public CommonRequestClient setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public CommonRequestClient addHeader(Map<String, String> header) {
        mRemoteBusiness.headers(header);
        return this;
    }
}
