/*
 * Read-only view of an address: POI identity and names, address text, geohash, region ids,
 * encrypted phone and city context; getPoi and getAoiIds may return null.
 */
package me.ele.service.address2;

import androidx.annotation.Nullable;

public interface AddressInfo {

    String getPoiId();

    String getPoiName();

    String getAddressName();

    String getAddress();

    String getGeoHash();

    String getCityId();

    String getDistrictId();

    String getProvinceId();

    String getEncryptedPhone();

    String getGlobalContextCityID();

    @Nullable
    Poi2 getPoi();

    @Nullable
    String getAoiIds();
}
