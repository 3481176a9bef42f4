/*
 * Describes one candidate collection point read by Gson: collection id, name and type, POI id,
 * name and recommend type, a receiving-way description, coordinates, a selected flag and a
 * distance. AddressCheckInfo.getSelectPoi scans a list of these and returns the first one whose
 * isSelected is true. isSeb classifies the point from collectionType alone.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollectionPoi implements Serializable {

    @SerializedName(value = "collectionId")
    private String collectionId;
    @SerializedName(value = "collectionName")
    private String collectionName;
    @SerializedName(value = "collectionType")
    private String collectionType;
    @SerializedName(value = "poiId")
    private String poiId;
    @SerializedName(value = "poiName")
    private String poiName;
    @SerializedName(value = "poiRecommendType")
    private String poiRecommendType;
    @SerializedName(value = "receivingWayDesc")
    private String receivingWayDesc; //收货方式
    /**
     * A primitive double, so it reads 0.0 when nothing sets it. Longitude below is a String and is
     * not parsed here.
     */
    @SerializedName(value = "latitude")
    private double latitude;
    /**
     * Kept as text, unlike latitude, so any numeric use has to convert it first.
     */
    @SerializedName(value = "longitude")
    private String longitude;
    /**
     * Filled from the JSON key "isSelected" or by setSelected. When several entries in a list are
     * flagged, only the first is seen as the selection.
     */
    @SerializedName(value = "isSelected")
    private boolean isSelected;
    /**
     * Stored as a string exactly as received. No unit or format is applied here.
     */
    @SerializedName(value = "distance")
    private String distance;


    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiRecommendType() {
        return poiRecommendType;
    }

    public void setPoiRecommendType(String poiRecommendType) {
        this.poiRecommendType = poiRecommendType;
    }

    public String getReceivingWayDesc() {
        return receivingWayDesc;
    }

    public void setReceivingWayDesc(String receivingWayDesc) {
        this.receivingWayDesc = receivingWayDesc;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    // true when the collection type is "default" or "cabinet"
    public boolean isSeb() {
        // The literals are the receivers, so a null collectionType returns false without an
        // exception. The match is exact and case-sensitive, so "Cabinet" does not count.
        return "default".equals(collectionType) || "cabinet".equals(collectionType);
    }
}
