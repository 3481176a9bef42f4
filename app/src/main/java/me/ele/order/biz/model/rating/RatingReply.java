/*
 * Gson model of a reply to a rating, holding its content and created_at text read from JSON; it
 * has getters only.
 */
package me.ele.order.biz.model.rating;

import com.google.gson.annotations.SerializedName;

public class RatingReply {

    @SerializedName("content")
    private String content;

    @SerializedName("created_at")
    private String createdAt;

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
