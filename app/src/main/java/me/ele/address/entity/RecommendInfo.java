/*
 * A serializable recommendation model. Three fields take names that differ from their JSON keys:
 * recommendPoiInfo maps to poi, recommendNameAndNumInfo to contact, and recommendPoiSource to
 * poiSource.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.service.address2.PoiSearchResult;

public class RecommendInfo implements Serializable {

    @SerializedName("recommendText")
    public String recommendText;

    @SerializedName("recommendPoiInfo")
    public PoiSearchResult poi;

    @SerializedName("recommendNameAndNumInfo")
    public ReceiverInfo contact;

    @SerializedName("recommendPoiSource")
    public String poiSource;
}
