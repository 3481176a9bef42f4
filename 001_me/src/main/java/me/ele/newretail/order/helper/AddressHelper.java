/*
 * Decides whether an address service is usable: non-null, and either status 0 or editable.
 */
package me.ele.newretail.order.helper;

import me.ele.service.address.AddressService;

public class AddressHelper {

    private AddressHelper() {
    }

    public static boolean isUsable(AddressService address) {
        return address != null && (address.getStatus() == 0 || address.isEditable());
    }
}
