// Stand-in for the location SDK's type of the same name (com.amap.api.location): no such SDK is had here; a fix comes from system properties.
package com.amap.api.location;

import android.location.Location;

/** A location fix, with the SDK's error code and address parts. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    public static final int TRUSTED_LEVEL_HIGH = 1;
    public static final int TRUSTED_LEVEL_BAD = 4;
    public static final int GPS_ACCURACY_UNKNOWN = -1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final String COORD_TYPE_GCJ02 = "GCJ02";

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;
    private String locationDetail, country, province, city, cityCode, district, adCode, address, street, streetNum,
            poiName, aoiName, floor, buildingId, road, description;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public String toStr() { return toString() + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int locationType) { this.locationType = locationType; }
    public String getLocationDetail() { return locationDetail; }
    public void setLocationDetail(String locationDetail) { this.locationDetail = locationDetail; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNum() { return streetNum; }
    public void setNumber(String streetNum) { this.streetNum = streetNum; }
    public String getPoiName() { return poiName; }
    public void setPoiName(String poiName) { this.poiName = poiName; }
    public String getAoiName() { return aoiName; }
    public void setAoiName(String aoiName) { this.aoiName = aoiName; }
    public String getFloor() { return floor; }
    public void setFloor(String floor) { this.floor = floor; }
    public String getBuildingId() { return buildingId; }
    public void setBuildingId(String buildingId) { this.buildingId = buildingId; }
    public String getRoad() { return road; }
    public void setRoad(String road) { this.road = road; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    /** How far the fix can be trusted: high for a fix, bad for an error. */
    public int getTrustedLevel() { return errorCode == LOCATION_SUCCESS ? TRUSTED_LEVEL_HIGH : TRUSTED_LEVEL_BAD; }
    /** The satellites used, as the platform's location extras give them. */
    public int getSatellites() { return getExtras() == null ? 0 : getExtras().getInt("satellites", 0); }
    public AMapLocationQualityReport getLocationQualityReport() { return new AMapLocationQualityReport(getSatellites(), getGpsAccuracyStatus()); }
    /** The connection scenario of a continuous request: none here. */
    public int getConScenario() { return 0; }
    /** The map's coordinates (GCJ-02). */
    public String getCoordType() { return COORD_TYPE_GCJ02; }
    /** Good or bad for a satellite fix, by its accuracy (50 m); unknown for other fixes. */
    public int getGpsAccuracyStatus() {
        if (!android.location.LocationManager.GPS_PROVIDER.equals(getProvider())) {
            return GPS_ACCURACY_UNKNOWN;
        }
        return hasAccuracy() && getAccuracy() <= 50f ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD;
    }

    @Override
    public AMapLocation clone() {
        AMapLocation c = new AMapLocation(this);
        c.errorCode = errorCode; c.errorInfo = errorInfo; c.locationType = locationType; c.locationDetail = locationDetail;
        c.country = country; c.province = province; c.city = city; c.cityCode = cityCode; c.district = district;
        c.adCode = adCode; c.address = address; c.street = street; c.streetNum = streetNum; c.poiName = poiName;
        c.aoiName = aoiName; c.floor = floor; c.buildingId = buildingId; c.road = road; c.description = description;
        return c;
    }
}
