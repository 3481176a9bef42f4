/*
 * Loads data for the brand bottom area by sending one network request. The API name and payload
 * come from a RequestCommonBody, and the device location from AddressService is added to it. load
 * sets the fixed fields, adds the caller's params after them, and runs the request asynchronously.
 * On success the EIMCommonCallBack gets the raw JSONObject; on failure it gets a JSONObject
 * holding code, errCode and errMsg.
 */
package me.ele.im.brand;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.im.base.material.EIMCommonCallBack;
import me.ele.im.base.material.RequestCommonBody;
import me.ele.im.core.setting.IMCommonLoader;
import me.ele.im.limoo.brand.EIMBrandBottomLoader;
import me.ele.im.mtop.MtopActionFactory;
import me.ele.im.mtop.MtopNetWorkAction;
import me.ele.service.address.AddressService;

public class MtopBrandBottomLoader implements EIMBrandBottomLoader {
    private static transient IpChange $ipChange;

    @Override
    public void load(RequestCommonBody body, final EIMCommonCallBack callback) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method id, the call is handed to ipc$dispatch
        // and the body below is skipped; every method here uses the same guard.
        if (AndroidInstantRuntime.support(ipChange, "53699")) {
            ipChange.ipc$dispatch("53699", new Object[]{this, body, callback});
            return;
        }
        // The callback is needed to deliver a result and body.params is read below, so if any of
        // them is null the call ends with no callback at all.
        if (null == callback || body == null || body.params == null) {
            return;
        }

        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String cityCode = "";
        // When the service or a usable location is missing, the coordinates stay 0 and cityCode
        // stays an empty string.
        double lat = 0;
        double lng = 0;
        if (addressService != null) {
            cityCode = addressService.getPhone();
            double[] latLng = addressService.getLatLng();
            // The array is read as latitude first, then longitude; an array shorter than two
            // elements is ignored, which avoids an index error.
            if (latLng != null && latLng.length >= 2) {
                lat = latLng[0];
                lng = latLng[1];
            }
        }

        // Longitude is sent as x and latitude as y, as well as under their own names, so a
        // location of {31.2, 121.4} sends x=121.4 and y=31.2.
        MtopNetWorkAction.MtopNetWorkActionBuilder builder = MtopActionFactory.create()
                .version("1.0")
                .needEcode(false)
                .needSession(false)
                .apiName(body.api)
                .addData("cityCode", cityCode)
                .addData("x", lng)
                .addData("y", lat)
                .addData("latitude", lat)
                .addData("longitude", lng)
                .addData("appVersion", body.appVersion)
                .addData("site", "eleme")
                .addData("appName", body.appName)
                .addData("imSdkVersion", "2.0")
                .addData("domain", body.domain)
                .addData("sysType", body.sysType)
                .addData("deviceId", body.deviceId)
                .addData("sysType", body.sysType)
                .addData("startTime", body.startTime)
                .addData("userTypeCode", body.userTypeCode)
                .addData("sourceApp", "eleme");

        // A String under the key api replaces the API name taken from body.api, and a value of
        // another type there throws ClassCastException; the loop below also sends that key as
        // data.
        if (body.params.get("api") != null) {
            builder.apiName((String) body.params.get("api"));
        }
        if (!body.params.isEmpty()) {
            // Caller params are added after the fixed fields, and each key must be a String or the
            // cast fails.
            for (Object key : body.params.keySet()) {
                builder.addData((String) key, body.params.get(key));
            }
        }

        builder.build().execute(new MtopNetWorkAction.ResultCallback<JSONObject>() {
            private static transient IpChange $ipChange;

            @Override
            public void onStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53677")) {
                    ipChange.ipc$dispatch("53677", new Object[]{this});
                }
            }

            @Override
            public void onSuccess6(JSONObject object, String[] data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53684")) {
                    ipChange.ipc$dispatch("53684", new Object[]{this, object, data});
                    return;
                }
                callback.onSuccess(object);
            }

            @Override
            public void onError6(int errorCode, String errCode, String errMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53658")) {
                    ipChange.ipc$dispatch("53658", new Object[]{this, errorCode, errCode, errMsg});
                    return;
                }
                // The failure is packed into one JSONObject so the caller gets the numeric code
                // together with the error code string and the message.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errorCode);
                jsonObject.put("errCode", errCode);
                jsonObject.put("errMsg", errMsg);
                callback.onFail(jsonObject);
            }
        }, IMCommonLoader.CommonResponse.class);
    }
}
