/*
 * Contract for the batch-checkout address store: callers record the delivery address, user
 * selection and ids, then read back the order-building address id, address type and uic address
 * id.
 */
package me.ele.service.echeckout;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.booking.model.DeliverAddress;

@Singleton
@TypeMarker
public interface BatchOrderStore {

    void setDeliverAddress(DeliverAddress deliverAddress);

    void markAddressSelectedByUser();

    void setLastSelectAddressId(long lastSelectAddressId);

    void clear();

    void setUicAddressId(long uicAddressId);

    long getBuildAddressId();

    void setAddressType(String addressType);

    String getAddressType();

    long getUicAddressId();
}
