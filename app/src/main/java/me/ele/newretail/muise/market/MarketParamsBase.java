/*
 * Holds the market config strings and result callback that subclasses share, and builds the base
 * request parameters from a URI. buildParams fills in the device id, a fixed channel and
 * coordinates. It takes the coordinates from the URI's geolat and geolng values and otherwise from
 * the address service. preload does nothing here so that subclasses can override it.
 */
package me.ele.newretail.muise.market;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.foundation.Device;
import me.ele.newretail.shop.data.PreloadListener;
import me.ele.service.address.AddressService;

public class MarketParamsBase implements PreloadListener {

    /**
     * These stay empty strings until a subclass loads the stored config.
     */
    public String marketParams = "";
    public String host = "";
    public String version = "";
    public String method = "";

    /**
     * May be null; the subclass checks it before sending a result to it.
     */
    public PreloadListener.DetailCallback<JSONObject> callback;

    public void setCallback(PreloadListener.DetailCallback<JSONObject> callback) {
        this.callback = callback;
    }

    public JSONObject buildParams(Uri uri) {
        JSONObject jsonObject = new JSONObject();
        // A null URI gives an empty object with no device or location fields.
        if (uri == null) {
            return jsonObject;
        }
        try {
            jsonObject.put("deviceId", Device.getAppUUID());
            jsonObject.put("bizChannel", "android.default.default");
            // Both coordinates must be in the URI; if either is missing, both come from the
            // address service as doubles instead of the URI's strings.
            if (!TextUtils.isEmpty(uri.getQueryParameter("geolat")) && !TextUtils.isEmpty(uri.getQueryParameter("geolng"))) {
                jsonObject.put("lat", uri.getQueryParameter("geolat"));
                jsonObject.put("lng", uri.getQueryParameter("geolng"));
            } else {
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                double[] latLng = addressService.getLatLng();
                jsonObject.put("lat", latLng[0]);
                jsonObject.put("lng", latLng[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void preload(JSONObject jsonObject) {

    }
}
