package me.ele.service.poi;

/**
 * Read-only address view implemented by Poi2: ids, names, address text, geohash and phone.
 */
public interface PoiAddress {

    String getCityId();

    String getDistrictId();

    String getAddressName();

    String getAddress();

    String getGeoHash();

    String getPoiId();

    String getPoiName();

    String getEncryptedPhone();
}
