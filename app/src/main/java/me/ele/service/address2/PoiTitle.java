/*
 * Gson-mapped holder for one title string read from the title key, with a getter and a setter.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

public class PoiTitle {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
