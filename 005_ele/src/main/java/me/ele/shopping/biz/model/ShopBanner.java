/*
 * Holds a shop banner parsed by Gson: an image hash and a list of loops, each pairing a list of
 * notice strings with a scheme.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopBanner implements Serializable {

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("loops")
    private List<BannerLoop> loops;

    public String getImageHash() {
        return imageHash;
    }

    public List<BannerLoop> getLoops() {
        return loops;
    }

    /**
     * One banner entry: the notices it shows and the scheme tied to them.
     */
    public static class BannerLoop {

        @SerializedName("notices")
        private List<String> notices;

        @SerializedName("scheme")
        private String scheme;

        public List<String> getNotices() {
            return notices;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
