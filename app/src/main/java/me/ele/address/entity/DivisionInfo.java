/*
 * Holds province, city and district entries parsed by Gson, each a Division with codes,
 * coordinates and names in public fields.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DivisionInfo implements Serializable {

    @SerializedName("city")
    public Division city;

    @SerializedName("district")
    public Division district;

    @SerializedName("province")
    public Division province;

    /**
     * Numeric fields stay 0 and name fields stay null when their keys are missing, so an id or
     * code of 0 cannot be told apart from an absent one.
     */
    public static class Division implements Serializable {

        @SerializedName("district_code")
        public int districtCode;

        @SerializedName("division_type")
        public int divisionType;

        @SerializedName("id")
        public int id;

        @SerializedName("lorrezo_district_adcode")
        public int lorrezoDistrictAdcode;

        @SerializedName("latitude")
        public double latitude;

        @SerializedName("longitude")
        public double longitude;

        @SerializedName("name")
        public String name;

        @SerializedName("fullName")
        public String fullName;
    }
}
