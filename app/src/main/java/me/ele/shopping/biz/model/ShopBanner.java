/*
 * Lego component whose items are BannerItem entries and whose second type argument is Void,
 * meaning it carries no extra data.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.shopping.biz.legomodel.LegoComponent;

public class ShopBanner extends LegoComponent<ShopBanner.BannerItem, Void> {

    /**
     * Gson-mapped banner entry; backgroundColor is kept as the raw string, and all four getters
     * return null when their key is absent.
     */
    public static class BannerItem {
        @SerializedName("name")
        private String name;

        @SerializedName("subName")
        private String subName;

        @SerializedName("image")
        private String image;

        @SerializedName("backgroundColor")
        private String backgroundColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getName() {
            return name;
        }

        public String getSubName() {
            return subName;
        }

        public String getImage() {
            return image;
        }
    }
}
