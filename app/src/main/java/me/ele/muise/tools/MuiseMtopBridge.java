/*
 * Turns a script-side request description (api, param, header, flags such as host, usePost,
 * useSecurityCode and useAlgorithmCode) into an MtopRequest, sends it through MtopBusiness, and
 * answers the MUSCallback with a JSON object. sendRequest first collects headers from the flags,
 * the user id, version and location, then builds the request body, merges the caller's custom
 * headers, and picks the MtopBusiness builder based on host. The registered listener reports
 * success, error and system error through the callback in the same data/v/api/ret shape.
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
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MuiseMtopBridge {
    public void sendRequest(final JSONObject muiseMtop, String userId, String version, double[] location, final MUSCallback callback) {
        String api = muiseMtop.getString("api");
        JSONObject param = muiseMtop.getJSONObject("param");
        JSONObject customHeader = muiseMtop.getJSONObject("header");
        Map<String, String> header = new HashMap<>();
        // The test is a reference comparison with Boolean.TRUE, so only a parsed boolean true
        // turns the flag on; a string "true" does not. Both flags write the same "asac" key, so
        // when both are set the algorithm value set below wins.
        if (muiseMtop.get("useSecurityCode") == Boolean.TRUE) {
            header.put("asac", "YOUR_ASAC_SECURITY_CODE");
        }
        if (muiseMtop.get("useAlgorithmCode") == Boolean.TRUE) {
            header.put("asac", "YOUR_ASAC_ALGORITHM_CODE");
        }

        boolean isWaimai = false;
        if (muiseMtop.containsKey("host")) {
            String host = muiseMtop.getString("host");
            if (TextUtils.equals("waimai", host)) {
                isWaimai = true;
            }
        }
        header.put("userId", userId);
        header.put("user_id", userId);
        // A missing version or the literal string "null" sends no version header. The same test
        // below falls back to API version "1.0".
        if (!TextUtils.isEmpty(version) && !TextUtils.equals("null", version)) {
            header.put("version", version);
        }
        if (location != null) {
            header.put("latitude", String.valueOf(location[0]));
            header.put("longitude", String.valueOf(location[1]));
        }
        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api);
        if (!TextUtils.isEmpty(version) && !TextUtils.equals("null", version)) {
            mtopRequest.setVersion(version);
        } else {
            mtopRequest.setVersion("1.0");
        }
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(true);
        if (param != null) {
            if (muiseMtop.get("useSecurityCode") == Boolean.TRUE) {
                param.put("asac", "YOUR_ASAC_SECURITY_CODE");
            }
            // For the "waimai" host the nested "params" object is filled with account, user agent,
            // ttid, coordinates decoded by GeoHashUtil and a cityId taken from the address
            // service. It is then stored back as a JSON string, so the gateway receives "params"
            // as text inside the outer body. If "params" is absent, this step is skipped and the
            // body is sent as given.
            if (isWaimai) {
                JSONObject params = param.getJSONObject("params");
                if (params != null) {
                    params.put("gatewayApiType", "mtop");
                    params.put("userId", ServiceLocator.getAccountService().getUserId());
                    params.put("userAgent", TemplatePreloader.getUserAgent());
                    params.put("ttid", AppUtils.getUserAgent());
                    AddressService addressService = BaseApplication.getInstance(AddressService.class);
                    double[] latlng = GeoHashUtil.decode(addressService.getCityCode());
                    params.put("latitude", String.valueOf(latlng[0]));
                    params.put("longitude", String.valueOf(latlng[1]));
                    params.put("cityId", StringUtils.nullToEmpty(addressService.getPhone()));
                    param.put("params", JSONObject.toJSONString(params));
                }
            }
            mtopRequest.setData(JSONObject.toJSONString(param));
        }
        // Custom headers are merged last, so they can replace userId, version, latitude or asac
        // set above. Entries with an empty key or empty value are dropped.
        if (customHeader != null) {
            Set<String> keySet = customHeader.keySet();
            for (String key : keySet) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(customHeader.getString(key))) {
                    header.put(key, customHeader.getString(key));
                }
            }
        }
        // The "waimai" host goes through MtopManager.guideBusiness. Every other host builds a
        // plain MtopBusiness on the shared Mtop instance.
        MtopBusiness mtopBusiness = null;
        if (isWaimai) {
            mtopBusiness = MtopManager.guideBusiness(mtopRequest);
        } else {
            mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest, AppUtils.getUserAgent());
        }
        mtopBusiness.addHttpQueryParameter("type", "originaljson");
        // This depends on the asac header set earlier from the flags or from a custom header.
        if (header.containsKey("asac")) {
            mtopBusiness.useWua();
        }
        mtopBusiness.headers(header);
        // Error and system error are both handed to deliverResponse. Success builds the same four
        // fields inline, so the script sees one shape in every case.
        mtopBusiness.registerListener(new IRemoteBaseListener() {


            @Override
            public void onSystemError(int code, MtopResponse mtopResponse, Object o) {
                deliverResponse(code, mtopResponse, o, callback);
            }

            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", JSON.parseObject(String.valueOf(mtopResponse.getDataJsonObject())));
                jsonObject.put("v", mtopResponse.getV());
                jsonObject.put("api", mtopResponse.getApi());
                JSONArray ret = new JSONArray();
                // getRet is an array of return strings, copied in order into a JSON array.
                ret.addAll(Arrays.asList(mtopResponse.getRet()));
                jsonObject.put("ret", ret);
                callback.invoke(jsonObject);
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object o) {
                deliverResponse(code, mtopResponse, o, callback);
            }
        });

        // Without a Boolean true "usePost", the request keeps MtopBusiness's default method.
        if (muiseMtop.get("usePost") == Boolean.TRUE) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        }
        mtopBusiness.startRequest();
    }

    /**
     * The callback receives the response data re-parsed from its JSON string, the API version "v",
     * the api name and the "ret" list.
     */
    private void deliverResponse(int code, MtopResponse mtopResponse, Object o, MUSCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", JSON.parseObject(String.valueOf(mtopResponse.getDataJsonObject())));
        jsonObject.put("v", mtopResponse.getV());
        jsonObject.put("api", mtopResponse.getApi());
        JSONArray ret = new JSONArray();
        ret.addAll(Arrays.asList(mtopResponse.getRet()));
        jsonObject.put("ret", ret);
        callback.invoke(jsonObject);
    }
}
