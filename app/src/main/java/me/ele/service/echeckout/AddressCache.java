/*
 * Interface with setters taking a long id or a DeliverAddress, a getter returning a long id, and
 * no-argument mark and reset methods.
 */
package me.ele.service.echeckout;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.booking.model.DeliverAddress;

@Singleton
@ModuleMarker
public interface AddressCache {

    long getAddressId();

    void markAddressSelected();

    void setLastSelectAddressId(long id);

    void setDeliverAddress(DeliverAddress address);

    void reset();
}
