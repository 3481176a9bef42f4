/*
 * Holds one shop notice parsed by Gson: an integer id and its text content.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopNotice implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("content")
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
