/*
 * Describes a property's data type as Gson reads it: a type string plus a NumericSpec under specs,
 * which stays null when the JSON has no specs object.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyType implements Serializable {
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    @SerializedName("specs")
    private NumericSpec specs;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NumericSpec getSpecs() {
        return specs;
    }

    public void setSpecs(NumericSpec specs) {
        this.specs = specs;
    }
}
