/*
 * AddressEvent subclass for saves, with one constructor per payload: a DeliverAddress or a
 * PoiSearchResult, not both.
 */
package me.ele.address.entity.event;

import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.poi.PoiSearchResult;

public class SaveEvent extends AddressEvent {

    public SaveEvent(String source, DeliverAddress address, int type) {
        super(source, address, type);
    }

    public SaveEvent(String source, PoiSearchResult poi, int type) {
        super(source, poi, type);
    }
}
