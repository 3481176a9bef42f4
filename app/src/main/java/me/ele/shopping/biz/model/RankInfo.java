/*
 * Gson-mapped rank entry with an id, a title and a description, each returned as parsed and null
 * when its key is absent.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class RankInfo {

    @SerializedName("rankId")
    private String rankId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRankId() {
        return rankId;
    }
}
