/*
 * Declares one operation that deletes an address and reports the outcome to a simple callback
 * carrying no result.
 */
package me.ele.booking.biz.biz;

import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.utils.MtopRequestHelper;
import me.ele.o.registry.TypeMarker;

@TypeMarker
public interface AddressBiz {
    // 删除地址
    void deleteAddress(AddressApi.AddressParams orderParams, MtopRequestHelper.SimpleBizCallback<Void> callback);
}
