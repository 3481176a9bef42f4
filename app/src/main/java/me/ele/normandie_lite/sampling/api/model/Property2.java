/*
 * Pairs a property's identifier with its data type description, both read by Gson from the
 * identifier and dataType keys; the data type nests a PropertyType, which in turn may carry a
 * numeric spec.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Property2 implements Serializable {
    @com.google.gson.annotations.SerializedName("identifier")
    private String identifier;
    @SerializedName("dataType")
    private PropertyType dataType;


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public PropertyType getDataType() {
        return dataType;
    }

    public void setDataType(PropertyType dataType) {
        this.dataType = dataType;
    }

}
