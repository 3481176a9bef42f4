/*
 * Builds a fastjson parameter map for a home-scene pre-request from a Uri, combining fixed values,
 * the inherited request params and a nested pageParams string; returns null if any step throws.
 */
package me.ele.newretail.muise.prerequest;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.newretail.muise.utils.RequestParamBuilder;
import me.ele.service.address.AddressService;

/**
 * Uri params builder
 */

public class UriParamsBuilder extends RequestParamBuilder {

    private AddressService cityService;

    public JSONObject buildParams(Uri uri) {
        try {
            JSONObject params = new JSONObject();
            JSONObject bizInfos = new JSONObject();
            bizInfos.put("isLoadData", true);
            params.put("bizInfos", bizInfos.toJSONString());
            params.put("deviceId", Device.getAppUUID());
            params.put("sceneCode", "EMALLV2_HOME");
            // Merged after deviceId and sceneCode, so same-named keys from the Uri params replace
            // them.
            params.putAll(buildRequestParams(uri));
            // Set after the merge, so this value wins over any bizChannel from the Uri.
            params.put("bizChannel", "android.default.default");
            JSONObject pageParams = new JSONObject();
            pageParams.put("bizChannel", "android.default.default");
            pageParams.put("channel", "emallv2");
            // Looked up once and cached in the field for later calls.
            if (cityService == null) {
                cityService = BaseApplication.getInstance(AddressService.class);
            }
            pageParams.put("cityId", cityService.getAreaName());
            pageParams.put("mockDeviceId", Device.getAppUUID());
            params.put("pageParams", pageParams.toJSONString());
            // Copies the merged latitude and longitude under short keys; a missing key gives null.
            params.put("lat", params.getString("latitude"));
            params.put("lng", params.getString("longitude"));
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
