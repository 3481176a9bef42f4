/*
 * Holds one review's text and creation time as strings read from JSON; both getters may return
 * null when a field is absent.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("content")
    private String content;
    @SerializedName("created_at")
    private String createdAt;

    @Nullable
    public String getContent() {
        return content;
    }

    @Nullable
    public String getCreatedAt() {
        return createdAt;
    }
}
