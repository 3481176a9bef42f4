/*
 * Holds an address being built around a PoiSearchResult, kept in configKeys, together with an
 * editable flag, coordinates, display text, accuracy and a tag. Each constructor fills a different
 * subset, and unset fields keep Java defaults. So editable is false and latitude, longitude and
 * accuracy are 0.0, and addressText stays null unless the four-argument constructor sets it. Only
 * accuracy and tag can change after construction.
 */
package me.ele.service.address.model;

import me.ele.service.poi.PoiSearchResult;

public class AddressDraft {
    private PoiSearchResult configKeys;
    private boolean editable;
    private double latitude;
    private double longitude;
    private String addressText;
    private double accuracy;

    private String tag;

    public AddressDraft(PoiSearchResult selection) {
        this.configKeys = selection;
    }

    public AddressDraft(PoiSearchResult selection, boolean editable) {
        this.editable = editable;
        this.configKeys = selection;
    }

    public AddressDraft(PoiSearchResult selection, double latitude, double longitude, String addressText) {
        this.configKeys = selection;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressText = addressText;
    }

    public boolean isEditable() {
        return editable;
    }

    public PoiSearchResult getConfigKeys() {
        return configKeys;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddressText() {
        return addressText;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
