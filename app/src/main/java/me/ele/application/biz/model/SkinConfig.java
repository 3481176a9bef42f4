/*
 * Holds a skin configuration: a target object string, a use-tag flag, and a list of items, each
 * with an image hash and a colour string.
 */
package me.ele.application.biz.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.util.List;

@Key("home_skin_config")
public class SkinConfig {

    @SerializedName("object")
    private String skinObject;

    @SerializedName("use_tag")
    private int useTag;

    @SerializedName("config")
    private List<SkinItem> skinItems;

    public String getSkinObject() {
        return skinObject;
    }

    /**
     * Only a use_tag of exactly 1 counts as true; 0, 2 or any other value gives false.
     */
    public boolean isUseTag() {
        return useTag == 1;
    }

    public List<SkinItem> getSkinItems() {
        return skinItems;
    }

    @Key("config")
    public static class SkinItem {

        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("color")
        private String color;

        public String getImageHash() {
            return imageHash;
        }

        public String getColor() {
            return color;
        }
    }
}
