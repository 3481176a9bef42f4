/*
 * Describes a restaurant's live stream as parsed from JSON: the shop id, the play URL, a preview
 * picture and the status. Its accessors use bare field names without get prefixes.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveStream implements Serializable {

    @SerializedName("restaurant_id")
    private String shopId;

    @SerializedName("status")
    private LiveStatus status;

    @SerializedName("url")
    private String url;
    @SerializedName("picture")
    private String previewUrl;


    /**
     * @return 餐馆 id
     */
    public String shopId() {
        return shopId;
    }

    /**
     * @return 播放 URL
     */
    public String url() {
        return url;
    }

    /**
     * @return 直播状态，关闭或者播放中
     */
    public LiveStatus status() {
        return status;
    }

    /**
     * @return 图片地址
     */
    public String previewUrl() {
        return previewUrl;
    }

    /**
     * Gson maps status "0" to CLOSED and "1" to LIVING.
     */
    public enum LiveStatus {
        @SerializedName("0")
        CLOSED,     // 非直播

        @SerializedName("1")
        LIVING      // 直播
    }

}
