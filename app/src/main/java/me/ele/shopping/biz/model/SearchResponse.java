/*
 * Top-level search reply that Gson fills from four keys: an inside shop search result, an outside
 * restaurant list, a target link and a hongbao block. Getters return fields as parsed, so each is
 * null when its key was absent.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class SearchResponse {

    @SerializedName("inside")
    private ShopSearchResult inside;

    @SerializedName("outside")
    private RestaurantListResult outside;

    @SerializedName("target_link")
    private String targetLink;

    @SerializedName("hongbao")
    private Hongbao hongbao;

    public ShopSearchResult getInside() {
        return inside;
    }

    public RestaurantListResult getOutside() {
        return outside;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public Hongbao getHongbao() {
        return hongbao;
    }

    /**
     * Nested block read from the hongbao key, holding image, sn and bg_color strings; each getter
     * returns null when its key is missing.
     */
    public static class Hongbao {
        @SerializedName("image")
        private String image;

        @SerializedName("sn")
        private String sn;

        @SerializedName("bg_color")
        private String bgColor;

        public String getImage() {
            return image;
        }

        public String getSn() {
            return sn;
        }

        public String getBgColor() {
            return bgColor;
        }
    }
}
