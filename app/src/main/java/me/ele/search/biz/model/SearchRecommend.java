/*
 * Carries the recommendation reason for a search result, along with its ad flag, image, tracking
 * text and an optional icon tag, and presents it as a DetailedBadgeStyle. The badge methods read
 * reason and iconTag with fallbacks: the text becomes an empty string when it is absent, and the
 * background colour becomes 0 when there is no tag.
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.badge.DetailedBadgeStyle;

public class SearchRecommend implements DetailedBadgeStyle {
    @SerializedName("reason")
    public String reason;

    @SerializedName("isAd")
    public boolean isAd;

    @SerializedName("imageHash")
    public String imageHash;

    @SerializedName("track")
    public String track;

    @SerializedName("iconTag")
    public IconInfo iconTag;


    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getTrack() {
        return StringUtils2.nullToEmpty(track);
    }

    public static class IconInfo {
        @SerializedName("background")
        public String background;

        @SerializedName("border")
        public String border;

        @SerializedName("color")
        public String color;

        /**
         * Both fastjson and Gson read the JSON key text into this field, which is named name.
         */
        @JSONField(name = "text")
        @SerializedName("text")
        public String name;

        public String getName() {
            return StringUtils2.nullToEmpty(name);
        }

        public int getTextColor() {
            return ColorUtils2.parseColor(color);
        }

        public int getBackgroundColor() {
            return ColorUtils2.parseColor(background);
        }
    }

    /**
     * The tip is the same text as the description.
     */
    @Override
    public String getTips() {
        return getDescription();
    }

    @Override
    public String getDescription() {
        return reason == null ? "" : reason;
    }

    /**
     * The badge character is the icon tag's text, taken through IconInfo.getName.
     */
    @Override
    public String getCharacter() {
        return iconTag == null ? "" : iconTag.getName();
    }

    @Override
    public int getBackgroundColor() {
        // Delegates to IconInfo, which parses background with ColorUtils2; with no iconTag the
        // result is 0.
        return iconTag != null ? iconTag.getBackgroundColor() : 0;
    }

    /**
     * Always false, whatever the icon tag holds.
     */
    @Override
    public boolean isSolid() {
        return false;
    }
}
