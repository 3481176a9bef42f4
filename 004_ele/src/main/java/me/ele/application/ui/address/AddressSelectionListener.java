/*
 * Callback reporting either a chosen point of interest or a delivery address.
 */
package me.ele.application.ui.address;

import me.ele.Poi;
import me.ele.service.booking.model.DeliverAddress;

public interface AddressSelectionListener {
    void onPoiSelected(Poi poi);

    void onAddressSelected(DeliverAddress address);
}
