/*
 * Callback pair through which an address picker reports a chosen city or delivery address.
 */
package me.ele.application.ui.address;

import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.poi.Poi2;

public interface AddressPickListener {

    void selectCity(Poi2 poi2);

    void selectAddress(DeliverAddress deliverAddress);
}
