/*
 * Lego block whose items are title cards holding a background color, a name, a sub-name and an
 * image string; its second LegoBlock type argument is Void, so that slot can only hold null.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.shopping.biz.legomodel.LegoBlock;

public class ShopTitleBlock extends LegoBlock<ShopTitleBlock.TitleCard, Void> {

    /**
     * Static nested so Gson can instantiate it on its own; every field stays null when its JSON
     * key is missing.
     */
    public static class TitleCard {

        @SerializedName("backgroundColor")
        private String backgroundColor;

        @SerializedName("name")
        private String name;

        @SerializedName("subName")
        private String subName;

        @SerializedName("image")
        private String image;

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
