/*
 * Declares the asynchronous fetch of airport area data for a user's order, delivered through a
 * callback.
 */
package me.ele.component.api;

import me.ele.base.network.SilentCallback;
import me.ele.component.airport.AoiInfo;

public interface PoiService {

    void fetchPoiData(String userId, String orderId, String geohash, SilentCallback<AoiInfo> callback);

}
