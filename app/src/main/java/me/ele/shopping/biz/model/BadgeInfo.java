/*
 * Gson-mapped badge record whose optional icon_tag style drives the TextStyled colors and label.
 * Each TextStyled getter falls back to a fixed default when icon_tag is absent, and colors are
 * parsed from the style's strings on every call rather than cached.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.ColorUtils;

public class BadgeInfo implements TextStyled {
    @SerializedName(value = "reason")
    private String reason;
    @SerializedName(value = "track")
    private String track;
    @SerializedName(value = "image_hash")
    private String imageHash;
    @SerializedName(value = "is_ad")
    private boolean isAd;
    @SerializedName("icon_tag")
    private BadgeStyle iconTag;

    public String getReason() {
        return reason;
    }

    public String getTrack() {
        return track;
    }

    public String getImageHash() {
        return imageHash;
    }

    public boolean isAd() {
        return isAd;
    }

    @Nullable
    public BadgeStyle getIconTag() {
        return iconTag;
    }

    @Override
    public int getStrokeColor() {
        return iconTag == null ? 0 : iconTag.getBorderColorValue();
    }

    @Override
    public int getTextColor() {
        // Without a style the text color is -1, while stroke and background fall back to 0, so the
        // three defaults differ.
        return iconTag == null ? -1 : iconTag.getTextColorValue();
    }

    /**
     * Returns the same value as getDescription: the reason, or an empty string when reason is
     * null.
     */
    public String getTips() {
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
        return iconTag == null ? 0 : iconTag.getBackgroundColorValue();
    }

    /**
     * Always false; no field affects it.
     */
    public boolean isSolid() {
        return false;
    }

    /**
     * Keeps the raw color strings from JSON, and each get...ColorValue call runs
     * ColorUtils.parseColor again, so a caller reading colors repeatedly pays for the parse each
     * time.
     */
    public static class BadgeStyle {
        @SerializedName("color")
        private String textColor;
        @SerializedName("border")
        private String borderColor;
        @SerializedName("background")
        private String backgroundColor;
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }

        public int getTextColorValue() {
            return ColorUtils.parseColor(textColor);
        }

        public int getBackgroundColorValue() {
            return ColorUtils.parseColor(backgroundColor);
        }

        public int getBorderColorValue() {
            return ColorUtils.parseColor(borderColor);
        }
    }
}
