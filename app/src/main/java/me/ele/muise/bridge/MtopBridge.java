/*
 * Turns a script-side config object into an MTOP call and reports the outcome through one
 * callback. sendRequest builds a header map and a request from the config, registers a listener,
 * then starts the request. The listener maps success, business error and system error alike into a
 * JSON object with data, v, api and ret, so the caller can tell them apart only by the ret array.
 */
package me.ele.muise.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBridge {

    /**
     * Reads the config keys api, param and header, and the flags useSecurityCode, useAlgorithmCode
     * and usePost; version is used both as the request version and as a header.
     */
    public void sendRequest(JSONObject config, final String userId, final String version, double[] latlng, final MUSCallback success) {

        String apiName = config.getString("api");
        JSONObject param = config.getJSONObject("param");
        JSONObject header = config.getJSONObject("header");
        Map<String, String> finalHeader = new HashMap<String, String>();

        //设置asac
        if (config.get("useSecurityCode") == Boolean.valueOf(true)) {
            finalHeader.put("asac", "YOUR_ASAC_SECURITY_CODE");
        }
        // Flags are compared by identity with the cached Boolean.TRUE, so only a real Boolean true
        // matches and the string "true" does not. When both flags are set this put runs second, so
        // the algorithm code replaces the security code under the same asac key.
        if (config.get("useAlgorithmCode") == Boolean.valueOf(true)) {
            finalHeader.put("asac", "YOUR_ASAC_ALGORITHM_CODE");
        }

        finalHeader.put("userId", userId);
        finalHeader.put("user_id", userId);
        finalHeader.put("version", version);
        // latlng must hold at least two values, latitude first and then longitude; a null array
        // leaves both headers out.
        if (latlng != null) {
            finalHeader.put("latitude", String.valueOf(latlng[0]));
            finalHeader.put("longitude", String.valueOf(latlng[1]));
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(version);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(true);

        if (param != null) {
            // Only the security-code flag copies asac into the body; the algorithm code goes only
            // into the header.
            if (config.get("useSecurityCode") == Boolean.valueOf(true)) {
                param.put("asac", "YOUR_ASAC_SECURITY_CODE");
            }
            mtopRequest.setData(JSONObject.toJSONString(param));
        }

        // Caller headers go in last, so they override userId, version, the coordinates or asac set
        // above; an entry with an empty key or an empty string value is skipped rather than
        // blanking a built-in header.
        if (header != null) {
            for (String key : header.keySet()) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(header.getString(key))) {
                    finalHeader.put(key, header.getString(key));
                }
            }
        }
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest, AppUtils2.getUserAgent());
        mtopBusiness.addHttpQueryParameter("type", "originaljson");
        // Checked after the caller headers are merged, so an asac supplied in header also turns on
        // useWua.
        if (finalHeader.containsKey("asac")) {
            mtopBusiness.useWua();
        }
        mtopBusiness.headers(finalHeader);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                JSONObject jsonObjectResult = new JSONObject();
                JSONObject jsonObject = null;
                jsonObject = JSON.parseObject(String.valueOf(mtopResponse.getDataJsonObject()));
                jsonObjectResult.put("data", jsonObject);
                jsonObjectResult.put("v", mtopResponse.getV());
                jsonObjectResult.put("api", mtopResponse.getApi());
                JSONArray jsonArray = new JSONArray();
                jsonArray.addAll(Arrays.asList(mtopResponse.getRet()));
                jsonObjectResult.put("ret", jsonArray);
                success.invoke(jsonObjectResult);
            }

            @Override
            public void onError(int errorCode, MtopResponse mtopResponse, Object o) {
                handleFailure(errorCode, mtopResponse, o, success);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                handleFailure(i, mtopResponse, o, success);
            }
        });
        // The request method has to be set before startRequest; without usePost the builder's
        // default method is used.
        if (config.get("usePost") == Boolean.valueOf(true)) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        }
        mtopBusiness.startRequest();

    }

    /**
     * Builds the same result shape as onSuccess from a failed response, so the script receives one
     * shape for every outcome.
     */
    private void handleFailure(int errorCode, MtopResponse mtopResponse, Object o, MUSCallback success) {
        JSONObject jsonObjectResult = new JSONObject();
        JSONObject jsonObject = null;
        jsonObject = JSON.parseObject(String.valueOf(mtopResponse.getDataJsonObject()));
        jsonObjectResult.put("data", jsonObject);
        jsonObjectResult.put("v", mtopResponse.getV());
        jsonObjectResult.put("api", mtopResponse.getApi());
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(Arrays.asList(mtopResponse.getRet()));
        jsonObjectResult.put("ret", jsonArray);
        success.invoke(jsonObjectResult);
    }
}
