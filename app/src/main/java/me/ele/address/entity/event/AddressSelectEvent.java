/*
 * Adds no state or behaviour. Each of the four constructors passes its arguments unchanged to the
 * matching AddressSelectEvent2 constructor: an event name, data and extra JSON, and optionally an
 * action type, a DeliverAddress, and either a PoiSearchResult or a CollectionPoi.
 */
package me.ele.address.entity.event;

import com.alibaba.fastjson.JSONObject;

import me.ele.address.entity.CollectionPoi;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.booking.model.DeliverAddress;

public class AddressSelectEvent extends AddressSelectEvent2 {
    public AddressSelectEvent(String eventName, JSONObject data, JSONObject extra) {
        super(eventName, data, extra);
    }

    public AddressSelectEvent(String eventName, JSONObject data, JSONObject extra, int actionType, DeliverAddress address) {
        super(eventName, data, extra, actionType, address);
    }

    public AddressSelectEvent(String eventName, JSONObject data, JSONObject extra, int actionType, DeliverAddress address, PoiSearchResult poi) {
        super(eventName, data, extra, actionType, address, poi);
    }

    /**
     * This overload differs from the previous one only in its last parameter type, so passing a
     * bare null there would be ambiguous.
     */
    public AddressSelectEvent(String eventName, JSONObject data, JSONObject extra, int actionType, DeliverAddress address, CollectionPoi collectionPoi) {
        super(eventName, data, extra, actionType, address, collectionPoi);
    }
}
