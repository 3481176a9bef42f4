/*
 * Declares an injectable, singleton-scoped contract for the address state of a checkout order,
 * with setters, a marker call, getters and a reset; implementations decide how these values
 * relate.
 */
package me.ele.service.echeckout;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.booking.model.DeliverAddress;

@Singleton
@RegistryMarker
public interface OrderCache2 {

    void setAddressType(String addressType);

    void setDeliverAddress(DeliverAddress deliverAddress);

    void markAddressSelectedByUser();

    void setLastSelectAddressId(long addressId);

    void reset();

    void setUicAddressId(long uicAddressId);

    long getBuildAddressId();

    String getAddressType();

    long getAddressId();

}
