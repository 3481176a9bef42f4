package me.ele;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;

/**
 * The user's current place as the shop lists and the home screen read it: the application's
 * {@link AddressService}, with the place given as its geohash and as latitude and longitude.
 */
public class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    private AddressService address() {
        return BaseApplication.getInstance(AddressService.class);
    }

    /** The geohash of the current place, or null when none is known. */
    public String getLocation() {
        AddressService address = address();
        return address == null ? null : address.getGeoHash();
    }

    public String getGeohash() {
        return getLocation();
    }

    public String getLocationText() {
        return getLocation();
    }

    public String getLocationString() {
        return getLocation();
    }

    public String getCurrentLocation() {
        return getLocation();
    }

    public boolean hasLocation() {
        String geohash = getLocation();
        return geohash != null && geohash.length() > 0;
    }

    public boolean isLocated() {
        return hasLocation();
    }

    public double getLatitude() {
        double[] latLng = latLng();
        return latLng == null ? 0 : latLng[0];
    }

    public double getLongitude() {
        double[] latLng = latLng();
        return latLng == null ? 0 : latLng[1];
    }

    private double[] latLng() {
        AddressService address = address();
        double[] latLng = address == null ? null : address.getLatLng();
        return latLng == null || latLng.length < 2 ? null : latLng;
    }

    public String getCityId() {
        AddressService address = address();
        return address == null ? null : address.getCityId();
    }

    /** The name of the place: the point of interest, else the detailed address. */
    public String getAddressName() {
        AddressService address = address();
        if (address == null) {
            return null;
        }
        String name = address.getPoiName();
        return name == null || name.length() == 0 ? address.getDetailAddress() : name;
    }

    public DeliverAddress getCurrentAddress() {
        AddressService address = address();
        return address == null ? null : address.getDeliverAddress();
    }

    /** Makes the address the current one and tells the address listeners. */
    public void updateAddress(DeliverAddress deliverAddress) {
        AddressService address = address();
        if (address != null) {
            address.setDeliverAddress(deliverAddress, true);
        }
    }

    public void register(Object sourceTag) {
        AddressService address = address();
        if (address != null) {
            address.register(sourceTag);
        }
    }

    public void unregister(Object sourceTag) {
        AddressService address = address();
        if (address != null) {
            address.unregister(sourceTag);
        }
    }
}
