/*
 * Returns true only for a non-null address whose source type is 0 or which reports itself as a
 * user address.
 */
package me.ele.order.utils;

import me.ele.service.address.AddressManager;

public class OrderStateChecker {

    private OrderStateChecker() {
    }

    public static boolean isOrderActionable(AddressManager deliverAddress) {
        return deliverAddress != null && (deliverAddress.getSourceType() == 0 ||
                deliverAddress.isUserAddress());
    }

}
