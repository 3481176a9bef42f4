package me.ele.service.booking;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.booking.model.DeliverAddress;

/**
 * One shared instance, so the status and deliver address set here are visible to every caller of
 * this service.
 */
@Singleton
@ModuleMarker
public interface BookingService {

    int getStatus();

    void setStatus(int status);

    boolean isCancelable();

    void setDeliverAddress(DeliverAddress deliverAddress);

    DeliverAddress getDeliverAddress();

    /** True when the deliver address was picked by the user rather than by the system. */
    boolean isAddressValid();

    long getDeliverTime();

    void refresh();
    /**
     * Deprecated; new callers should not add uses of it.
     */
    @Deprecated
    void clearCache();

}
