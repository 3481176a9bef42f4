/*
 * Turns a chosen place into a change-address event and posts it on the default event bus, carrying
 * the latitude and longitude decoded from the place's geohash.
 */
package me.ele.application.ui.address;

import java.util.HashMap;

import me.ele.base.EventBusManager;
import me.ele.base.utils.LocationUtils;
import me.ele.service.address.model.AddressExtras;
import me.ele.service.poi.Poi2;

public class AddressChangeEvents {

    private static final String CHANGE_ADDRESS_EVENT = "WV.Event.APP.ChangeAddress";

    public static void postChangeAddress(Poi2 location) {
        // With a null place, no event is posted.
        if (location == null) {
            return;
        }
        double[] dpLocation = LocationUtils.decodeGeoHash(location.getGeoHash());
        HashMap<String, Object> addressInfo = new HashMap<>();
        // If decoding gives fewer than two values, the event is still posted, with an empty map.
        if (dpLocation != null && dpLocation.length > 1) {
            addressInfo.put("latitude", dpLocation[0]);
            addressInfo.put("longitude", dpLocation[1]);
        }
        AddressExtras extras = new AddressExtras(CHANGE_ADDRESS_EVENT, addressInfo);
        EventBusManager.getDefault().post(extras);
    }

}
