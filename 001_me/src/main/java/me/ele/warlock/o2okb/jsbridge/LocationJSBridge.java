/*
 * Answers the web page's "getKBLocation" call with city data plus coordinates. The city name and
 * codes come from the address service and are sent on success and on error alike. When locType is
 * 1, the current address's stored coordinates are returned without locating. Otherwise a fresh
 * locate runs through LocationService with a cache window taken from cacheTime, and the callback
 * fires later from the locate result. Errors carry a numeric errCode: 14 when there is no address
 * service for locType 1, and 13 or 12 for a failed locate, depending on whether the device has
 * internet.
 */
package me.ele.warlock.o2okb.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.location.ELMLocation;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.location.LocationService;
import me.ele.service.location.model.LocateOptions;

public class LocationJSBridge extends WVApiPlugin {
    /**
     * Error codes sent to the page in the errCode field.
     */
    public static final int ERROR_LOCATION = 12;
    public static final int ERROR_NETWORK = 13;
    public static final int ERROR_ADDRESS_NULL = 14;
    public static final String ACTION_GET_LOCATION = "getKBLocation";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        JSONObject paramJson = JSON.parseObject(params);
        // fastjson's getIntValue gives 0 for a missing key, so an absent locType runs a real
        // locate and an absent cacheTime asks for a 0 ms cache.
        int locType = paramJson.getIntValue("locType");
        int cacheTime = paramJson.getIntValue("cacheTime");
        switch (action) {
            case ACTION_GET_LOCATION:
                weakCityStrongLocation(locType, cacheTime, callback);
                return true;
            default:
                return false;
        }
    }

    /**
     * Fills one shared WVResult and sends it either at once (locType 1) or from the asynchronous
     * locate callback.
     */
    private void weakCityStrongLocation(int locType, int cacheTime, WVCallBackContext callback) {
        final WVResult data = new WVResult();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);

        // The city fields are filled before the branch, so they appear in success and error
        // replies alike whenever the service exists.
        if (addressService != null) {
            data.addData("city", addressService.getCity());
            data.addData("cityCode", addressService.getCityCode());
            data.addData("adCode", addressService.getAdCode());
        }

        // locType 1 answers with the current address's coordinates instead of locating
        if (locType == 1) {
            if (addressService != null) {
                // Index 0 is read as latitude and index 1 as longitude.
                double[] latLng = addressService.getLatLng();
                data.addData("latitude", latLng[0]);
                data.addData("longitude", latLng[1]);
                callback.success(data);
            } else {
                data.addData("errCode", ERROR_ADDRESS_NULL);
                callback.error(data);
            }
        } else {
            location(cacheTime, new LocationService.LocateCallbackAdapter() {
                @Override
                public void onLocateStarted() {
                }

                @Override
                public void onLocateSucceed(@NonNull ELMLocation location) {
                    data.addData("latitude", location.getLatitude());
                    data.addData("longitude", location.getLongitude());
                    callback.success(data);
                }

                @Override
                public void onLocateError(@NonNull AddressResolveException e) {
                    // Without internet the failure is reported as a network error (13); with
                    // internet it is treated as a location error (12).
                    if (!NetworkUtil.isConnectInternet(mContext)) {
                        data.addData("errCode", ERROR_NETWORK);
                    } else {
                        data.addData("errCode", ERROR_LOCATION);
                    }
                    callback.error(data);
                }
            });
        }
    }

    /**
     * Sets up a locate without address resolution and with a 30 timeout, then hands the adapter to
     * LocationService.
     */
    private void location(int cacheTime, LocationService.LocateCallbackAdapter callback) {
        LocateOptions options = new LocateOptions();
        options.setLocationMode(1);
        options.setTimeout(30L);
        // cacheTime is in seconds and becomes milliseconds, e.g. 5 gives 5000; any negative value
        // falls back to 3 minutes, 180000 ms.
        options.setCacheTime(cacheTime >= 0 ? cacheTime * 1000 : 3 * 60 * 1000L);
        options.setNeedAddress(false);
        BaseApplication.getInstance(LocationService.class).locate(callback, options);
    }
}
