/*
 * AddressEvent subclass for selections; each constructor hands its source, address or POI, and
 * type unchanged to the matching super constructor.
 */
package me.ele.address.entity.event;

import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.poi.PoiSearchResult;

public class SelectEvent extends AddressEvent {

    public SelectEvent(String source, DeliverAddress address, int type) {
        super(source, address, type);
    }

    public SelectEvent(String source, PoiSearchResult poi, int type) {
        super(source, poi, type);
    }

    /**
     * The one form here that carries both an address and a POI.
     */
    public SelectEvent(String source, DeliverAddress address, PoiSearchResult poi, int type) {
        super(source, address, poi, type);
    }
}
