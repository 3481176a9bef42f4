/*
 * Builds a GET gateway request for POI data and sends it asynchronously, parsing the reply as
 * AirportAoi for the caller's callback. A lazily created singleton holds no state of its own. Each
 * call reads the shared AddressManager for its bounds and stored address text to choose how the
 * location is sent.
 */
package me.ele.component.auth;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.component.airport.AirportAoi;
import me.ele.service.address.AddressManager;

public class AddressPoiServiceImpl implements AddressPoiService {

    private static AddressPoiServiceImpl instance;

    private AddressPoiServiceImpl() {

    }

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static AddressPoiServiceImpl getInstance() {
        if (instance == null) {
            synchronized (AddressPoiServiceImpl.class) {
                if (instance == null) {
                    instance = new AddressPoiServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void requestPoiData(String lat, String lng, String orderId, CallbackAdapter<AirportAoi> callbackAdapter) {
        AddressManager addressLocationManager = BaseApplication.getInstance(AddressManager.class);
        // The bounds are read on every call, but only the last branch below uses them, taking
        // index 0 as latitude and index 1 as longitude.
        double[] ds = addressLocationManager.getBounds();
        // The first argument is sent as user_id and the second as order_id, whatever their
        // parameter names say.
        GatewayRequest.GatewayRequestBuilder build = new GatewayRequest.Builder("/steward/user/address/getPoiData")
                .addQueryParam("user_id", lat)
                .addQueryParam("order_id", lng)
                .setMethod(HttpMethod2.GET);

        // Prefer the given geohash, then the stored one, else fall back to coordinates
        if (!TextUtils.isEmpty(orderId)) {
            build.addQueryParam("st_geohash", orderId);
        } else if (!TextUtils.isEmpty(addressLocationManager.getAddressText())) {
            build.addQueryParam("st_geohash", addressLocationManager.getAddressText());
        } else {
            // In this fallback the coordinates go out as path params, not as query params.
            build.addPathParam("latitude", String.valueOf(ds[0]))
                    .addPathParam("longitude", String.valueOf(ds[1]));
        }

        GatewayRequest request = build.build();
        // The anonymous TypeToken subclass captures AirportAoi as the runtime type the reply is
        // parsed into.
        NetworkManager.getInstance().requestAsync(request,
                new TypeToken<AirportAoi>() {
                }.getType(), callbackAdapter);
    }
}
