/*
 * Implements the airport address API as a lazily created singleton. Each call sends a GET to the
 * getPoiData gateway path with user, order and location headers, parses the response as AoiInfo
 * and hands it to the caller's callback asynchronously.
 */
package me.ele.component.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.component.airport.AoiInfo;
import me.ele.service.address.AddressService;

public class AirportAddressService implements AirportAddressApi {

    private static AirportAddressService instance;

    private AirportAddressService() {
    }

    /**
     * Creates the instance on first use. The second check inside the lock stops two racing threads
     * from each creating one.
     */
    public static AirportAddressService getInstance() {
        if (instance == null) {
            synchronized (AirportAddressService.class) {
                if (instance == null) {
                    instance = new AirportAddressService();
                }
            }
        }
        return instance;
    }

    @Override
    public void requestPoiAddress(String userId, String orderId, String geohash, EmptyCallback<AoiInfo> emptyCallback) {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Coordinates are read up front but only sent in the final fallback branch, with index 0
        // as latitude and index 1 as longitude.
        double[] latlng = addressService.getLatLngLegacy();

        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder(
                "/steward/user/address/getPoiData")
                .addHeader("user_id", userId)
                .addHeader("order_id", orderId)
                .setMethod2(HttpMethod2.GET);

        // Prefer the given geohash, then the service's value, then raw coordinates
        if (!TextUtils.isEmpty(geohash)) {
            builder.addHeader("st_geohash", geohash);
        } else if (!TextUtils.isEmpty(addressService.getCityId())) {
            builder.addHeader("st_geohash", addressService.getCityId());
        } else {
            builder.addHeaderValue("latitude", latlng[0]).addHeaderValue("longitude", latlng[1]);
        }

        GatewayRequest request = builder.build4();

        // The anonymous TypeToken subclass captures the AoiInfo type so the network layer can
        // parse the response into it.
        NetService.getInstance().requestAsyncByType(request, new TypeToken<AoiInfo>() {
        }.getType(), emptyCallback);
    }

}
