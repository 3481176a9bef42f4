/*
 * Posts a bus event when an address point is chosen: its geohash is decoded to coordinates, which
 * go into a map sent under a fixed event name.
 */
package me.ele.application.ui.address;

import java.util.HashMap;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.LocationUtils2;
import me.ele.service.delivery.model.ParamsHolder;
import me.ele.service.address2.Poi2;

public class AddressChangeEvent {

    private static final String EVENT_CHANGE_ADDRESS = "WV.Event.APP.ChangeAddress";

    public static void postChangeAddress(Poi2 poi) {
        if (poi == null) {
            return;
        }

        double[] doubles = LocationUtils2.decodeGeoHash(poi.getGeoHash());
        HashMap<String, Object> data = new HashMap<>();
        // Index 0 is read as latitude and 1 as longitude; if decoding yields null or fewer than
        // two values, the event is still posted with an empty map.
        if (doubles != null && doubles.length > 1) {
            data.put("latitude", doubles[0]);
            data.put("longitude", doubles[1]);
        }
        ParamsHolder paramsHolder = new ParamsHolder(EVENT_CHANGE_ADDRESS, data);
        EventBusWrapper.getDefault().post(paramsHolder);
    }
}
