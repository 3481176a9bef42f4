/*
 * Holds one location fix as a mutable bean. Setters store values without any range or null check,
 * and getters hand them back. clone gives a copy whose fields can then be changed on their own.
 */
package me.ele.warlock.o2olifecircle.location;

/**
 * A located position as the home page's location wrapper keeps it: coordinates, the
 * reverse-geocoded region, and when it was taken (server-side and on this phone).
 */
public class LBSLocation implements Cloneable {
    private double latitude;
    private double longitude;
    private String adCode;
    private String cityAdcode;
    private String country;
    private String province;
    private String city;
    /**
     * Stays -1 until setReGeocodeLevel stores a level, since no constructor sets it.
     */
    private int reGeocodeLevel = -1;
    /**
     * Boxed, so it is null until a time is set. A caller that unboxes getLocationtime() before
     * that gets a NullPointerException.
     */
    private Long locationtime;
    /**
     * Milliseconds from the phone's clock when the object was built. A clone keeps this value and
     * does not take a fresh one.
     */
    private long localTime = System.currentTimeMillis();

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCityAdcode() {
        return cityAdcode;
    }

    public void setCityAdcode(String cityAdcode) {
        this.cityAdcode = cityAdcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getReGeocodeLevel() {
        return reGeocodeLevel;
    }

    public void setReGeocodeLevel(int reGeocodeLevel) {
        this.reGeocodeLevel = reGeocodeLevel;
    }

    public Long getLocationtime() {
        return locationtime;
    }

    public void setLocationtime(Long locationtime) {
        this.locationtime = locationtime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies every field as it is. All fields are primitives or immutable
            // String and Long, so the copy shares nothing that either object can change in the
            // other.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable. Wrapping it keeps the checked
            // exception out of clone's signature.
            throw new AssertionError(e);
        }
    }
}
