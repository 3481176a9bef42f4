/*
 * Builds and sends an MTOP request for the brand bottom area. It fills in location from the
 * address service and client fields from the request body, then lets the body's params override
 * them. The JSON reply is handed to the callback as success. A failure is handed over as a JSON
 * error object.
 */
package me.ele.im.brand;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.im.base.material.EIMCommonCallBack;
import me.ele.im.base.material.RequestCommonBody;
import me.ele.im.core.ImKeys;
import me.ele.im.core.setting.IMCommonLoader;
import me.ele.im.limoo.brand.EIMBrandBottomLoader;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.service.address.AddressService;

public class IMBrandBottomLoader implements EIMBrandBottomLoader {

    @Override
    public void load(final RequestCommonBody body, final EIMCommonCallBack callback) {
        // In this case the method returns without calling the callback at all, so the caller never
        // hears back.
        if (callback == null || body == null || body.params == null) {
            return;
        }

        // The request still carries coordinates of 0 and an empty city code when the address
        // service or its coordinates are unavailable.
        double longitude = 0;
        double latitude = 0;
        String cityCode = "";

        AddressService service = BaseApplication.getInstance(AddressService.class);
        if (service != null) {
            cityCode = service.getAreaName();
            double[] cityLatLng = service.getLatLng();
            // The array is read as latitude first and longitude second. An array with fewer than
            // two entries is ignored and the zero defaults stay.
            if (cityLatLng != null && cityLatLng.length >= 2) {
                latitude = cityLatLng[0];
                longitude = cityLatLng[1];
            }
        }

        MtopRequestSender.MtopRequestBuilder sender = MtopRequestBuilderFactory.newBuilder()
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .setApiName(body.api)
                .putParam("cityCode", cityCode)
                .putParam(ImKeys.xKey, longitude)
                .putParam(ImKeys.yKey, latitude)
                .putParam(ImKeys.latitude, latitude)
                .putParam(ImKeys.longitude, longitude)
                .putParam("appVersion", body.appVersion)
                .putParam("site", "eleme")
                .putParam("appName", body.appName)
                .putParam("imSdkVersion", "2.0")
                .putParam("domain", body.domain)
                .putParam("sysType", body.sysType)
                .putParam("deviceId", body.deviceId)
                .putParam("sysType", body.sysType)
                .putParam("startTime", body.startTime)
                .putParam("userTypeCode", body.userTypeCode)
                .putParam("sourceApp", "eleme");

        // A non-null "api" entry in params replaces body.api as the API name. The loop below also
        // sends that entry as an ordinary parameter.
        if (body.params.get("api") != null)
            sender.setApiName((String) body.params.get("api"));

        if (!body.params.isEmpty()) {
            // Params are put after the fixed fields, so a key such as "cityCode" in params
            // overrides the computed value. Keys are cast to String, so a non-String key throws
            // ClassCastException.
            for (Object o : body.params.keySet()) {
                String key = (String) o;
                sender.putParam(key, body.params.get(key));
            }
        }

        sender.build().execute(new MtopRequestSender.ResultCallback<JSONObject>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess10(JSONObject response, final String... ext) {
                callback.onSuccess(response);
            }

            // The failure becomes a JSON object with code, errCode and errMsg, so the caller
            // receives all three values in one object.
            @Override
            public void onError7(int code, String errCode, String errMsg) {
                JSONObject errorJson = new JSONObject();
                errorJson.put("code", code);
                errorJson.put("errCode", errCode);
                errorJson.put("errMsg", errMsg);
                callback.onFail(errorJson);
            }
        }, IMCommonLoader.CommonResponse.class);
    }
}
