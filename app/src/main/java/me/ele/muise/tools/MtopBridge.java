/*
 * Sends an MTOP request described by a script-side JSON object and hands the response back through
 * a MUSCallback. invokeMtop first collects headers (asac flags, user id, version, location, then
 * caller headers), builds an MtopRequest with api name, version and JSON data, picks a business
 * object, registers a listener and starts the request. When "host" is "waimai", the nested
 * "params" object is enriched with account, user agent and address data and re-encoded as a
 * string, and the business object comes from MtopManager.guideBusiness instead of
 * MtopBusiness.build. Success, system error and error each reply with the same shape: data, v, api
 * and ret.
 */
package me.ele.muise.tools;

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

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBridge {
    /**
     * @param mtopVersion mtop版本号
     */
    public void invokeMtop(JSONObject params, String userId, String mtopVersion, double[] location, final MUSCallback callback) {
        final String api = params.getString("api");
        JSONObject param = params.getJSONObject("param");
        JSONObject header = params.getJSONObject("header");
        Map<String, String> headers = new HashMap<>();

        // Only a Boolean true counts here; a string "true" does not match this identity check.
        // Both flags write the same "asac" key, so when both are set the algorithm value wins
        // because it is written second.
        if (params.get("useSecurityCode") == Boolean.TRUE) {
            headers.put("asac", "YOUR_ASAC_SECURITY_CODE");
        }
        if (params.get("useAlgorithmCode") == Boolean.TRUE) {
            headers.put("asac", "YOUR_ASAC_ALGORITHM_CODE");
        }

        boolean isCloud = false;
        if (params.containsKey("host")) {
            String host = params.getString("host");
            if (TextUtils.equals("waimai", host)) {
                isCloud = true;
            }
        }

        headers.put("userId", userId);
        headers.put("user_id", userId);

        // An empty version or the literal text "null" counts as absent: no version header is sent
        // and the request falls back to "1.0" below.
        if (!TextUtils.isEmpty(mtopVersion) && !TextUtils.equals("null", mtopVersion)) {
            headers.put("version", mtopVersion);
        }

        if (location != null) {
            headers.put("latitude", String.valueOf(location[0]));
            headers.put("longitude", String.valueOf(location[1]));
        }

        MtopRequest req = new MtopRequest();
        req.setApiName(api);

        if (!TextUtils.isEmpty(mtopVersion) && !TextUtils.equals("null", mtopVersion)) {
            req.setVersion(mtopVersion);
        } else {
            req.setVersion("1.0");
        }
        req.setNeedEcode(false);
        req.setNeedSession(true);
        if (param != null) {
            // Only the security-code flag also writes asac into the data payload; the
            // algorithm-code flag affects headers alone.
            if (params.get("useSecurityCode") == Boolean.TRUE) {
                param.put("asac", "YOUR_ASAC_SECURITY_CODE");
            }

            // Cloud requests get their nested "params" object filled with gateway fields, and this
            // happens only when that nested object exists.
            if (isCloud && param.getJSONObject("params") != null) {
                JSONObject gatewayParams = param.getJSONObject("params");
                gatewayParams.put("gatewayApiType", "mtop");
                gatewayParams.put("userId", ServiceLocator.getAccountService().getUserId());
                gatewayParams.put("userAgent", TemplatePreloader.getUserAgent());
                gatewayParams.put("ttid", AppUtils2.getUserAgent());

                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                // Here the coordinates come from decoding the address service's city id as a
                // geohash, not from the location argument; index 0 is latitude and 1 is longitude.
                double[] gps = LocationUtils2.decodeGeoHash(addressService.getCityId());
                gatewayParams.put("latitude", String.valueOf(gps[0]));
                gatewayParams.put("longitude", String.valueOf(gps[1]));
                gatewayParams.put("cityId", StringUtils2.nullToEmpty(addressService.getAreaName()));

                // The enriched object replaces itself with its own JSON text, so it travels as a
                // string field inside the request data.
                param.put("params", JSONObject.toJSONString(gatewayParams));
            }
            // Request data is set only when "param" is present; otherwise the request goes out
            // without data.
            req.setData(JSONObject.toJSONString(param));
        }

        // Caller headers are merged last, so they override the built-in userId, version and
        // location entries; entries with an empty key or value are skipped.
        if (header != null) {
            for (String key : header.keySet()) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(header.getString(key))) {
                    headers.put(key, header.getString(key));
                }
            }
        }
        final MtopBusiness business;
        if (isCloud) {
            business = MtopManager.guideBusiness(req);
        } else {
            business = MtopBusiness.build(MtopManager.getMtopInstance(), req, AppUtils2.getUserAgent());
        }

        // Every request asks for the "originaljson" response type.
        business.addHttpQueryParameter("type", "originaljson");
        // The check runs after the caller headers are merged, so an "asac" header supplied by the
        // caller also turns on useWua.
        if (headers.containsKey("asac")) {
            business.useWua();
        }
        business.headers(headers);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo obj, Object outDo) {
                JSONObject back = new JSONObject();
                // The response data is converted to text and re-parsed with fastjson so the
                // callback gets a fastjson object; ret is copied into a JSONArray for the same
                // reason.
                back.put("data", JSON.parseObject(String.valueOf(response.getDataJsonObject())));
                back.put("v", response.getV());
                back.put("api", response.getApi());
                JSONArray ret = new JSONArray();
                ret.addAll(Arrays.asList(response.getRet()));
                back.put("ret", ret);
                callback.invoke(back);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object outDo) {
                respondWithResult(i, mtopResponse, outDo, callback);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                respondWithResult(requestType, response, requestContext, callback);
            }
        });
        // Without a Boolean true "usePost", the business object keeps its default request method.
        if (params.get("usePost") == Boolean.TRUE) {
            business.reqMethod(MethodEnum.POST);
        }
        business.startRequest();
    }

    /**
     * Shared by onSystemError and onError, it builds the same data, v, api and ret reply as
     * onSuccess, so the script tells failures apart by the ret codes.
     */
    private void respondWithResult(int requestType, MtopResponse response, Object requestContext, MUSCallback callback) {
        JSONObject back = new JSONObject();
        back.put("data", JSON.parseObject(String.valueOf(response.getDataJsonObject())));
        back.put("v", response.getV());
        back.put("api", response.getApi());
        JSONArray ret = new JSONArray();
        ret.addAll(Arrays.asList(response.getRet()));
        back.put("ret", ret);
        callback.invoke(back);
    }
}
