/*
 * Builds a JSON object holding the device ID, a fixed channel tag and coordinates. The coordinates
 * come from the URI's geolat and geolng parameters, or from the address service when the URI lacks
 * them.
 */
package me.ele.newretail.muise.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.service.address.AddressService;

/**
 * 构建设备的地理位置参数
 * 地理位置选取的原则为先选取页面的位置，再选取本地的
 * 设备ID 永远传递
 */
public class DeviceLocationParams {

    public JSONObject buildLocationParams(Uri uri) {
        JSONObject params = new JSONObject();
        // A null URI yields an empty object with no device ID.
        if (uri == null) {
            return params;
        }
        try {
            params.put("deviceId", Device.getAppUUID());
            params.put("bizChannel", "android.default.default");
            // Both parameters must be non-empty, or the service location is used for both, so page
            // and local values never mix; page coordinates are stored as strings and service ones
            // as doubles.
            if (!TextUtils.isEmpty(uri.getQueryParameter("geolat")) && !TextUtils.isEmpty(uri.getQueryParameter("geolng"))) {
                params.put("latitude", uri.getQueryParameter("geolat"));
                params.put("longitude", uri.getQueryParameter("geolng"));
            } else {
                double[] latlngs = BaseApplication.getInstance(AddressService.class).getLatLng();
                params.put("latitude", latlngs[0]);
                params.put("longitude", latlngs[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

}
