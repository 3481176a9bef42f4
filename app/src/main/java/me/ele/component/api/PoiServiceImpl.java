/*
 * Sends a GET request for point-of-interest data tagged with the user and order ids. It also sends
 * one location hint, picked from the caller's geohash, the address service's city code or its
 * coordinates. Callers share one lazily created instance.
 */
package me.ele.component.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.component.airport.AoiInfo;
import me.ele.service.address.AddressService;

public class PoiServiceImpl implements PoiService {

    private static PoiServiceImpl instance;

    /**
     * The outer check skips locking once the instance exists. The inner check under the lock stops
     * two threads from each creating one.
     */
    public static PoiServiceImpl getInstance() {
        if (instance == null) {
            synchronized (PoiServiceImpl.class) {
                if (instance == null) {
                    instance = new PoiServiceImpl();
                }
            }
        }
        return instance;
    }

    private PoiServiceImpl() {
    }

    @Override
    public void fetchPoiData(String userId, String orderId, String geohash, SilentCallback<AoiInfo> callback) {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Read before the branch but used only in the last case, where index 0 is sent as latitude
        // and index 1 as longitude.
        double[] latLng = addressService.getLatLngLegacy();

        NetworkRequest2.Builder builder = new NetworkRequest2.Builder("/steward/user/address/getPoiData")
                .addParam2("user_id", userId)
                .addParam2("order_id", orderId)
                .setMethod2(HttpMethod2.GET);

        // Prefer the given geohash, then the service's value, then raw coordinates.
        if (!TextUtils.isEmpty(geohash)) {
            builder.addParam2("st_geohash", geohash);
        } else if (!TextUtils.isEmpty(addressService.getCityCode())) {
            builder.addParam2("st_geohash", addressService.getCityCode());
        } else {
            builder.addParamObject("latitude", latLng[0]).addParamObject("longitude", latLng[1]);
        }

        NetworkRequest2 request = builder.build2();

        // The anonymous TypeToken subclass tells the parser the result type. The method returns
        // without waiting, and the outcome reaches the callback.
        NetService.getInstance().requestAsync(request, new TypeToken<AoiInfo>() {
        }.getType(), callback);
    }

}
