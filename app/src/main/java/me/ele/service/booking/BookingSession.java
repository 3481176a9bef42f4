package me.ele.service.booking;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.booking.model.DeliverAddress;

@Singleton
@TypeMarker
public interface BookingSession {

    void setDeliverAddress(DeliverAddress deliverAddress);

    void setAddressIndex(int index);

    DeliverAddress getDeliverAddress();

    long getDeliveryTime();

    /**
     * Deprecated but kept, so existing implementations and callers still compile.
     */
    @Deprecated
    void reset();

    boolean isReady();

    /**
     * The name address tracking uses for isReady: whether the user picked the address.
     */
    default boolean isUserSelectedAddress() {
        return isReady();
    }

    int getCount();

    void submit();
}
