/*
 * A serializable pair of strings bound by Gson to their same-named JSON keys. poiTypeCodes stays
 * as one raw string.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressShadingInfo implements Serializable {

    @SerializedName("addressDetailShadingDesc")
    public String addressDetailShadingDesc;

    @SerializedName("poiTypeCodes")
    public String poiTypeCodes;

}
