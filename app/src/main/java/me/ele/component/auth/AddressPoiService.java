/*
 * Declares one asynchronous request for airport area data, delivered through a callback.
 */
package me.ele.component.auth;

import me.ele.base.network.CallbackAdapter;
import me.ele.component.airport.AirportAoi;

public interface AddressPoiService {

    void requestPoiData(String lat, String lng, String geoHash, CallbackAdapter<AirportAoi> callbackAdapter);
}
