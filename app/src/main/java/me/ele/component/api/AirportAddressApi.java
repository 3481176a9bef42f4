/*
 * Contract for fetching an AOI and its POI tree asynchronously through a callback.
 */
package me.ele.component.api;

import me.ele.base.network.EmptyCallback;
import me.ele.component.airport.AoiInfo;

public interface AirportAddressApi {

    public void requestPoiAddress(String userId, String orderId, String geohash, EmptyCallback<AoiInfo> callback);

}
