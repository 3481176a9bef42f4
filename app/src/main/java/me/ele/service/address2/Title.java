/*
 * Gson-mapped holder for a single title string, read and written through its getter and setter.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

public class Title {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
