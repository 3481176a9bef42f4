/*
 * Turns a JSON parameter string into one asynchronous MTOP call and reports the outcome to a
 * WopcMtopCallBack. The string is parsed into MtopRequestModel, which supplies the API name,
 * version, business parameters, login and auth flags. These feed a CommonRequestClient built
 * through its Builder, which is then tuned after building (flat output, open-API key, auth,
 * mini-app header) before executeAysnc sends it. Parse problems fail at once with PARAM_ERROR on
 * the calling thread; network outcomes arrive later through the listener, which also logs each
 * success or failure to monitoring with the API name and the raw parameter string.
 */
package com.taobao.wopccore.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.network.CommonRequestClient;
import com.taobao.wopccore.network.MtopRequestListener;
import com.taobao.wopccore.utils.CommonUtils;
import com.taobao.wopccore.utils.SwitchUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class WopcMtopManager {

    /**
     * Shortcut with no extras and non-flat output, so success delivers only the response's "data"
     * object.
     */
    public static void request(String params, WopcMtopCallBack callBack) {
        request(params, null, false, callBack);
    }

    public static void request(String params, Map<String, Object> extras, boolean flat, WopcMtopCallBack callBack) {
        if (TextUtils.isEmpty(params)) {
            callBack.onFailure(WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        // 解析参数
        MtopRequestModel mtopRequestModel = JSON.parseObject(params, MtopRequestModel.class);
        // A string that parses but lacks "api" is rejected the same way as an empty one.
        if (mtopRequestModel == null || TextUtils.isEmpty(mtopRequestModel.api)) {
            callBack.onFailure(WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        String api = mtopRequestModel.api; // api name
        String version = TextUtils.isEmpty(mtopRequestModel.v) ? "1.0" : mtopRequestModel.v; // api version
        String mtopDataParams = mtopRequestModel.getMtopParams();
        // Login is required when needLogin is set, when ecode equals 1, or whenever an auth object
        // is present, even if both flags are off.
        boolean needAuth = mtopRequestModel.isNeedLogin();
        if (mtopRequestModel.auth != null) {
            needAuth = true;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(mtopDataParams)) {
            // The business parameters must themselves be a JSON object string: param
            // "{\"itemId\":\"12\"}" yields a map with itemId=12. With neither param nor data, the
            // map stays empty.
            paramMap = JSON.parseObject(mtopDataParams, new TypeReference<HashMap<String, String>>() {
            });
        }
        // appKey is added to the request data even when the model has none.
        paramMap.put("appKey", mtopRequestModel.appKey);
        CommonRequestClient.Builder builder = new CommonRequestClient.Builder();
        CommonRequestClient commonRequestClient = builder.setApiName(api)
            .setApiVersion(version)
            .setNeedLogin(needAuth)
            .setCommonParams(paramMap)
            .setListener(new MtopRequestListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    callBack.onSuccess(object);
                    CommonUtils.moniterSuccess("wopc_mtop", "api=" + mtopRequestModel.api,
                        "param=" + params);
                }

                @Override
                public void onFailure(MtopResponse mtopResponse) {
                    String errorCode;
                    String errorMsg;
                    JSONObject data = null;
                    if (mtopResponse == null) {
                        errorCode = WopcError.ErrorType.COMMON_ERROR.errorCode;
                        errorMsg = WopcError.ErrorType.COMMON_ERROR.errorMsg;
                    } else {
                        errorCode = mtopResponse.getRetCode();
                        errorMsg = mtopResponse.getRetMsg();
                        data = CommonUtils.getErrorDataJson(mtopResponse);
                    }
                    callBack.onFailure(errorCode, errorMsg, data);
                    CommonUtils.moniterFail("wopc_mtop", errorCode, errorMsg, "api=" + mtopRequestModel.api,
                        "param=" + params);
                }
            }).buildRequestClient();
        commonRequestClient.setFlat(flat);
        // The key is attached as an open-API parameter only when the auth switch is not closed,
        // the caller is not an official app and an appKey exists.
        if (!SwitchUtils.closeAuth() && !mtopRequestModel.officialApp) {
            if (!TextUtils.isEmpty(mtopRequestModel.appKey)) {
                commonRequestClient.setOpenParam(mtopRequestModel.appKey);
            }
        }
        if (mtopRequestModel.auth != null) {
            commonRequestClient.setNeedAuth(mtopRequestModel.auth);
        }
        if (extras != null && extras.containsKey("appId")) {
            Map<String, String> headers = new HashMap<>();
            // The extras value is cast, so appId must be a String.
            headers.put("x-miniapp-id-taobao", (String) extras.get("appId"));
            commonRequestClient.addHeader(headers);
        }
        commonRequestClient.executeAysnc();
    }

    public static class MtopRequestModel implements Serializable {
        public String api;
        public String data;
        public String param;//同data, 这个会优先被取值
        public String appKey;
        public String v;
        public int ecode;
        public boolean needLogin;
        public JSONObject auth;
        public boolean officialApp;

        public String getMtopParams() {
            return TextUtils.isEmpty(param) ? data : param;
        }

        public boolean isNeedLogin() {
            return needLogin || ecode == 1;
        }
    }
}
