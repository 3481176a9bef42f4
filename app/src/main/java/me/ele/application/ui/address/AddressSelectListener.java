/*
 * Receives the user's choice: either a location point or a saved delivery address.
 */
package me.ele.application.ui.address;

import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;

public interface AddressSelectListener {

    void onLocationSelected(Poi2 poi2);

    void onAddressSelected(DeliverAddress deliverAddress);

}
