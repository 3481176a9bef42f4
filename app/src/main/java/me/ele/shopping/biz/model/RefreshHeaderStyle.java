/*
 * Describes how a pull-to-refresh header looks: hint texts for each pull stage, text and
 * background colours, background and foreground image addresses, and a target URL, all read by
 * Gson. The two Bitmap fields are not part of the JSON. Code that loads the images stores them
 * through the setters, and the getters return null until then.
 */
package me.ele.shopping.biz.model;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.ColorUtils;

public class RefreshHeaderStyle implements Serializable {
    @SerializedName("pull_hint")
    private String dropToRefreshText;
    @SerializedName("release_hint")
    private String freeToRefreshText;
    @SerializedName("entrance_hint")
    private String liveText;
    @SerializedName("text_color")
    private String refreshColorString;
    @SerializedName("background_color")
    private String backgroundColorString;
    @SerializedName("refresh_hint")
    private String refreshingText;
    @SerializedName("background_image")
    private String backgroundImage;
    @SerializedName("foreground_image")
    private String foregroundImage;
    @SerializedName("target_url")
    private String targetUrl;
    /**
     * Transient, so the decoded bitmaps are dropped by Java serialisation and never touched by
     * Gson; after deserialising they are null again.
     */
    private transient Bitmap backgroundBitmap;
    private transient Bitmap foregroundBitmap;

    public String getDropToRefreshText() {
        return dropToRefreshText;
    }

    public String getFreeToRefreshText() {
        return freeToRefreshText;
    }

    public String getLiveText() {
        return liveText;
    }

    public String getRefreshingText() {
        return refreshingText;
    }

    @ColorInt
    public int getRefreshColor() {
        // Parses the stored text with ColorUtils.parseColor and passes no fallback colour.
        return ColorUtils.parseColor(refreshColorString);
    }

    /**
     * Makes the colour start with '#': "ff8800" becomes "#ff8800", "#ff8800" is returned as is,
     * and null or empty gives the empty string.
     */
    public String getBackgroundColorStr() {
        if (TextUtils.isEmpty(backgroundColorString)) {
            return "";
        } else {
            if (backgroundColorString.charAt(0) != '#') {
                return "#".concat(backgroundColorString);
            } else {
                return backgroundColorString;
            }
        }
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getForegroundImage() {
        return foregroundImage;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setForegroundBitmap(Bitmap bitmap) {
        foregroundBitmap = bitmap;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    public Bitmap getForegroundBitmap() {
        return foregroundBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }
}
