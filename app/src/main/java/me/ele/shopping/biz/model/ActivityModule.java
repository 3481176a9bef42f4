/*
 * Declares a Lego block whose items are ActivityItem entries and whose second type argument is
 * Void. Each item holds four strings that Gson reads from backgroundColor, subName, image and
 * name. They are returned unchanged, so missing keys give null.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.shopping.biz.legomodel.LegoBlock;

public class ActivityModule extends LegoBlock<ActivityModule.ActivityItem, Void> {
    public static class ActivityItem {
        @SerializedName("backgroundColor")
        private String backgroundColor;
        @SerializedName("subName")
        private String subName;
        @SerializedName("image")
        private String image;
        @SerializedName("name")
        private String name;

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
