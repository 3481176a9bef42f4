/*
 * Gson model for a rank entry with a title, a description and a rank id string; each stays null
 * when its JSON key is absent.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class RankItem {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("rankId")
    private String rankId;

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
