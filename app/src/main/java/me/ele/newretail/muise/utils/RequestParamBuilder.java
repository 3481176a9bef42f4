/*
 * Builds the JSON parameter object for a page request from a URI, filling in the device id, a
 * fixed channel and coordinates.
 */
package me.ele.newretail.muise.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.service.address.AddressService;

public class RequestParamBuilder {

    public JSONObject buildRequestParams(Uri uri) {
        JSONObject options = new JSONObject();
        // A null URI gives an empty object rather than an exception.
        if (uri == null) {
            return options;
        }

        try {
            options.put("deviceId", Device.getAppUUID());
            options.put("bizChannel", "android.default.default");
            // URI coordinates are used only when both geolat and geolng are non-empty, and they go
            // in as strings. Otherwise the address service values go in as doubles, with index 0
            // as latitude and index 1 as longitude.
            if (!TextUtils.isEmpty(uri.getQueryParameter("geolat")) && !TextUtils.isEmpty(uri.getQueryParameter("geolng"))) {
                String geolat = uri.getQueryParameter("geolat");
                String geolng = uri.getQueryParameter("geolng");
                options.put("latitude", geolat);
                options.put("longitude", geolng);
            } else {
                AddressService locationService = BaseApplication.getInstance(AddressService.class);
                double[] latLng = locationService.getLatLng();
                options.put("latitude", latLng[0]);
                options.put("longitude", latLng[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return options;
    }
}
