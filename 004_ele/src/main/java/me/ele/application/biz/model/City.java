/*
 * Holds one city's id, name, coordinates, pinyin and abbreviation, readable through getters and
 * convertible to and from JSON with the shared Gson instance. The @Parcel annotation pairs it with
 * City$$Parcelable, which sets the protected fields directly. The SerializedName keys match the
 * JSON field names.
 */
package me.ele.application.biz.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import me.ele.base.GsonProvider;

@Parcel
public class City {

    @SerializedName("id")
    protected String id;

    @SerializedName("name")
    protected String name;

    @SerializedName("longitude")
    protected double longitude;

    @SerializedName("latitude")
    protected double latitude;

    @SerializedName("pinyin")
    protected String pinyin;

    @SerializedName("abbr")
    protected String abbr;

    /**
     * City$$Parcelable.read uses this no-argument constructor before it fills the fields.
     */
    public City() {
    }

    public City(String id, String name, double longitude, double latitude, String pinyin, String abbr) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pinyin = pinyin;
        this.abbr = abbr;
    }

    public static City parse(String json) {
        return GsonProvider.getGson().fromJson(json, City.class);
    }

    public String toJson() {
        return GsonProvider.getGson().toJson(this);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getAbbr() {
        return abbr;
    }

    /**
     * Equality compares ids only, so two records with the same id but different names are equal;
     * the receiver's id must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof City && id.equals(((City) o).getId());
    }
}
