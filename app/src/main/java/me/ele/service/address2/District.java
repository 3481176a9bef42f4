/*
 * Serializable, Gson-mapped district with a numeric id and a name, each with a plain getter and
 * setter; the id is a boxed Integer, so it stays null when the JSON omits it.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class District implements Serializable {

    @SerializedName("districtId")
    private Integer districtId;

    @SerializedName("name")
    private String name;

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
