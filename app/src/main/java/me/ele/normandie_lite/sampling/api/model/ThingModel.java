/*
 * Top-level Gson model of a thing description: a version number and the Property2 entries under
 * the properties key. The list starts out empty, so a model read without a properties key still
 * returns a list to iterate.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThingModel implements Serializable {

    @SerializedName("version")
    private int version;
    @SerializedName("properties")
    private List<Property2> propertyList = new ArrayList<>();//用来保存属性信息

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<Property2> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<Property2> propertyList) {
        this.propertyList = propertyList;
    }
}
