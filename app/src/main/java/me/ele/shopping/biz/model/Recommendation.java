/*
 * A named recommendation link; the url field is read from the JSON key "scheme", so getUrl returns
 * that scheme value.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recommendation implements Serializable {

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "scheme")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

}
