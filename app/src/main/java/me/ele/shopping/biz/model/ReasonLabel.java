/*
 * Gson model for a labelled recommendation reason that also serves as a StrokeTextStyle: the
 * reason string supplies the description and tips, while the optional icon tag supplies the badge
 * text and its colors, parsed from strings on each call. When no icon tag is present, the style
 * falls back to no stroke, no background, white text and an empty badge.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;

public class ReasonLabel implements StrokeTextStyle {
    @SerializedName("reason")
    private String reason;

    @SerializedName("track")
    private String track;

    /**
     * The alternate name lets either an is_ad or an isAd key in the JSON fill this field; icon_tag
     * and iconTag work the same way below.
     */
    @SerializedName(alternate = {"isAd"}, value = "is_ad")
    private boolean isAd;

    @SerializedName(alternate = {"iconTag"}, value = "icon_tag")
    private LabelStyle iconTag;

    public static class LabelStyle {

        @SerializedName("text")
        private String text;
        @SerializedName("color")
        private String color;
        @SerializedName("background")
        private String background;
        @SerializedName("border")
        private String border;


        public String getText() {
            return text;
        }


        public int getColor() {
            return ColorUtils2.parseColor(color);
        }


        public int getBackground() {
            return ColorUtils2.parseColor(background);
        }


        public int getBorder() {
            return ColorUtils2.parseColor(border);
        }
    }

    public String getReason() {
        return reason;
    }

    public String getTrack() {
        return track;
    }

    public boolean isAd() {
        return isAd;
    }

    @Override
    public int getStrokeColor() {
        return iconTag != null ? iconTag.getBorder() : 0;
    }

    @Override
    public int getTextColor() {
        // 0xffffffff is opaque white in Android's ARGB color ints.
        return iconTag == null ? 0xffffffff : iconTag.getColor();
    }

    @Override
    public String getTips() {
        // Tips delegate to the description, so a null reason also reaches callers here as an empty
        // string.
        return getDescription();
    }

    @Override
    public String getDescription() {
        return reason == null ? "" : reason;
    }

    @Override
    public String getCharacter() {
        return iconTag == null ? "" : iconTag.getText();
    }

    @Override
    public int getBackgroundColor() {
        return iconTag != null ? iconTag.getBackground() : 0;
    }

    @Override
    public boolean isSolid() {
        return false;
    }
}
