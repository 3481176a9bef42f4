/*
 * Publishes an address change as a bus event: the Poi2's geohash is decoded into latitude and
 * longitude, put in a map, and posted under a fixed event name through StickyBus.
 */
package me.ele.application.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.StickyBus;
import me.ele.base.utils.GeoHashUtil;
import me.ele.service.address.model.ParamsEntry;
import me.ele.service.address2.Poi2;

public class AddressEvents {
    private static transient IpChange $ipChange;
    private static final String EVENT_CHANGE_ADDRESS = "WV.Event.APP.ChangeAddress";

    public static void postAddressChanged(Poi2 poi2) {
        IpChange change = $ipChange;
        // When the runtime supports this method id, the call goes to $ipChange with the argument
        // and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "116617")) {
            change.ipc$dispatch("116617", new Object[]{poi2});
            return;
        }
        if (poi2 == null) {
            return;
        }
        double[] decode = GeoHashUtil.decode(poi2.getGeoHash());
        HashMap<String, Object> hashMap = new HashMap<>();
        // If decoding gives fewer than two values, an empty map is still posted.
        if (decode != null && decode.length > 1) {
            hashMap.put("latitude", Double.valueOf(decode[0]));
            hashMap.put("longitude", Double.valueOf(decode[1]));
        }
        StickyBus.getDefault().post(new ParamsEntry(EVENT_CHANGE_ADDRESS, hashMap));
    }
}
