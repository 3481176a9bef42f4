/*
 * Base Gson model giving every dynamic component an id and a type; either is null when absent from
 * the JSON.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import com.google.gson.annotations.SerializedName;

public class BaseModel {

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "type")
    private String type;

    public BaseModel() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
