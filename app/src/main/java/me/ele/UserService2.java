package me.ele;

import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

/**
 * The delivery address and location of the user, as {@link AddressService} gives them, under the
 * further names callers use.
 */
public interface UserService2 extends AddressService {

    default double[] getLocation() {
        return getLatLng();
    }

    default double[] getCoordinates() {
        return getLatLng();
    }

    default double[] getAddressLatLng() {
        return getLatLng();
    }

    default double[] getAddressCoordinates() {
        return getLatLng();
    }

    default double[] getLocationCoordinates() {
        return getLatLng();
    }

    default String getGeohash() {
        return getGeoHash();
    }

    default String getCurrentGeoHash() {
        return getGeoHash();
    }

    default String getAddressGeohash() {
        return getGeoHash();
    }

    default String getCurrentCityId() {
        return getCityId();
    }

    default String getCity() {
        return getCityName();
    }

    /** Whether a place is known: a geohash is set. */
    default boolean hasLocation() {
        String geohash = getGeoHash();
        return geohash != null && geohash.length() > 0;
    }

    default boolean isLocated() {
        return hasLocation();
    }

    default void setSelectedAddress(DeliverAddress address, boolean notify) {
        saveDeliverAddress(address, notify);
    }
}
