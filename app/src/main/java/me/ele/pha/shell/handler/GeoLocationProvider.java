/*
 * Builds a serializable snapshot of the address service's current data for the bridge. provide()
 * looks up AddressService from the application, copies its string values and its two-element
 * coordinate array into a new LocationInfo2, and returns that object. Each call builds a fresh
 * instance, so nothing is cached between calls.
 */
package me.ele.pha.shell.handler;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.pha.bridge.ResultProvider;
import me.ele.service.address.AddressService;

/**
 * Provides the current address location as a serializable object.
 */
public class GeoLocationProvider implements ResultProvider {

    @Override
    public Object provide() {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        LocationInfo2 locationInfo2 = new LocationInfo2();
        locationInfo2.geohash = addressService.getCityId();
        locationInfo2.city = addressService.getContactName();
        locationInfo2.cityId = addressService.getAreaName();
        // Index 0 is read as latitude and index 1 as longitude, so the array must hold at least
        // two entries; a null or shorter array throws here.
        double[] latLng = addressService.getLatLng();
        locationInfo2.latitude = latLng[0];
        locationInfo2.longitude = latLng[1];
        locationInfo2.city_adcode = addressService.getStreetName();
        locationInfo2.district_adcode = addressService.getPhone();
        locationInfo2.kb_district_adcode = addressService.getSource();
        locationInfo2.kb_city_adcode = addressService.getTag();
        return locationInfo2;
    }

    /**
     * Plain holder with public fields and no logic, made Serializable so it can be returned as a
     * bridge result.
     */
    public static class LocationInfo2 implements Serializable {
        public String geohash;
        public String city;
        public String cityId;
        public double latitude;
        public double longitude;
        public String district_adcode;
        public String city_adcode;
        public String kb_city_adcode;
        public String kb_district_adcode;
    }
}
