/*
 * Turns a shop label's JSON style block into the colors and text a tag view asks for through
 * TagColorStyle. LabelStyle keeps raw color strings and parses them on each getter call. The outer
 * getters fall back to fixed values when the style block is missing.
 */
package me.ele.shopping.biz.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;

public class ShopLabel implements TagColorStyle {

    public static class LabelStyle {

        @SerializedName(value = "text")
        private String text;
        @SerializedName(value = "color")
        private String color;
        @SerializedName(value = "background")
        private String background;
        @SerializedName(value = "border")
        private String border;

        public String getText() {
            return text;
        }

        /**
         * Parses on every call rather than caching, so the string is read each time a color is
         * needed.
         */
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

    /**
     * Accepts both snake_case and camelCase keys from the server.
     */
    @SerializedName(value = "icon_tag", alternate = "iconTag")
    private LabelStyle style;
    @SerializedName(value = "reason")
    private String reason;
    @SerializedName(value = "track")
    private String track;
    @SerializedName(value = "is_ad", alternate = "isAd")
    private boolean ad;

    public String getReason() {
        return reason;
    }

    public String getTrack() {
        return track;
    }

    public boolean isAd() {
        return ad;
    }

    @Override
    public int getStrokeColor() {
        // Without a style block the border is 0, a fully transparent color int.
        return style != null ? style.getBorder() : 0;
    }

    @Override
    public int getTextColor() {
        // Text falls back to white when no style block was sent, unlike the stroke and background,
        // which fall back to 0.
        return style == null ? Color.WHITE : style.getColor();
    }

    @Override
    public String getTips() {
        // Tips and description share one value: the reason text, or an empty string when it is
        // null.
        return getDescription();
    }

    @Override
    public String getDescription() {
        return reason == null ? "" : reason;
    }

    @Override
    public String getCharacter() {
        // With no style block, an empty string keeps callers from receiving null.
        return style == null ? "" : style.getText();
    }

    @Override
    public int getBackgroundColor() {
        return style != null ? style.getBackground() : 0;
    }

    @Override
    public boolean isSolid() {
        // Always false, whatever the style says.
        return false;
    }
}
