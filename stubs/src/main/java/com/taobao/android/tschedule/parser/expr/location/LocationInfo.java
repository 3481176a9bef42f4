// Stand-in for the prefetch scheduler SDK's location data (com.taobao.android.tschedule.parser.expr.location.LocationInfo).
package com.taobao.android.tschedule.parser.expr.location;

import java.util.Map;

/** The user's chosen address and physical position as "@location." expressions read them. */
public class LocationInfo {
    public final String poiId;
    public final String poiName;
    public final String areaId;
    public final String contactName;
    public final String address;
    public final String addressId;
    public final String longitude;
    public final String latitude;
    public final String province;
    public final String regionCode;
    public final String city;
    public final String district;
    public final String districtCode;
    public final String street;
    public final String cityId;
    public String physicalLatitude;
    public String physicalLongitude;
    public Map<String, String> extra;

    public LocationInfo(String poiId, String poiName, String areaId, String contactName, String address,
            String addressId, String longitude, String latitude, String province, String regionCode, String city,
            String district, String districtCode, String street, String cityId) {
        this.poiId = poiId;
        this.poiName = poiName;
        this.areaId = areaId;
        this.contactName = contactName;
        this.address = address;
        this.addressId = addressId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.regionCode = regionCode;
        this.city = city;
        this.district = district;
        this.districtCode = districtCode;
        this.street = street;
        this.cityId = cityId;
    }

    public void setPhysicalLatitude(String physicalLatitude) {
        this.physicalLatitude = physicalLatitude;
    }

    public void setPhysicalLongitude(String physicalLongitude) {
        this.physicalLongitude = physicalLongitude;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
