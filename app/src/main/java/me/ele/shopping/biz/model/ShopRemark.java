/*
 * Holds a shop remark's content and creation time as raw strings read from JSON.
 */
package me.ele.shopping.biz.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class ShopRemark {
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
        // Kept as the raw string from JSON; it is not parsed into a date.
        return createdAt;
    }
}
