/*
 * Declares address calls that report through Callback2: listing a user's delivery addresses,
 * querying addresses by cart, restaurant, shop name and keyword, and deleting one by id.
 */
package me.ele.booking.biz.biz;

import java.util.List;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.service.booking.model.DeliverAddress;

@ApiService
public interface DeliverAddressService {

    void listAddresses(String userId, Callback2<List<DeliverAddress>> callback);

    /**
     * Only this method returns a value, a retrofit2.ab, alongside taking a callback.
     */
    retrofit2.ab<List<DeliverAddress>> queryAddresses(String cart, String restaurantId, String shopName, String keyword,
            Callback2<List<DeliverAddress>> callback);

    void deleteAddress(String userId, long addressId, Callback2<Void> callback);
}
