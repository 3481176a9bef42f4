/*
 * Gson-mapped shop tag that turns server fields into drawing values for a TagView: parsed text and
 * border colors, background gradient colors, a square icon URL and a measured pixel width. The
 * width and the icon URL are computed on first use and kept in fields, and refresh() clears both
 * so the next call recomputes them. toTagViewModel gathers all of these into a TagView.Builder
 * with fixed padding, corner radius and text size.
 */
package me.ele.shopping.biz.model;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.ui.home.TagView;

public class ShopTag2 {

    /**
     * One unit-free size, read as sp for the label text and as dp for the icon edge, so the icon
     * and the text line up at the same height.
     */
    public static final int textSize = 11;

    private static final int iconSize = ScreenUtil2.dpToPx(textSize); // icon & text 1:1
    public static final int horizontalPadding = ScreenUtil2.dpToPx(3);
    public static final int verticalPadding = ScreenUtil2.dpToPx(1);

    @SerializedName("type")
    private int type;

    @SerializedName("bizCode")
    private String bizCode;

    @SerializedName("icon")
    @Nullable
    private String icon;

    @SerializedName("color")
    private String color; // text color

    @SerializedName("border")
    private String border;

    @SerializedName("background")
    @Nullable
    private GradientColors background;

    @SerializedName("text")
    private String text;

    /**
     * A value of -1 means the width has not been measured yet; getTextWidth fills it in and
     * refresh resets it.
     */
    private int cachedWidth = -1;

    /**
     * Marked transient so Gson neither reads nor writes the cached URL.
     */
    private transient String iconUrl;

    @Nullable
    public String getIconUrl() {
        return resolveIconUrl();
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getText() {
        return text != null ? text : "";
    }

    public int getColorInt() {
        return ColorUtils2.parseColor(color);
    }

    public int[] getBackgroundColors() {
        // Without a background this returns a new two-element array of zeros instead of null.
        return background == null ? new int[2] : background.getGradientColors();
    }

    public int getBorderWidth() {
        // Parses the border string as a color int, with 0 as the fallback; toTagViewModel passes
        // this value as the stroke color.
        return ColorUtils2.parseColorOrDefault(border, 0);
    }

    public int getType() {
        return type;
    }

    public int getTextWidth() {
        // Measured only once. With an icon, text measuring 40.4 px gives 40 + iconSize +
        // DRAWABLE_PADDING + 2 * horizontalPadding. Without an icon, it gives only 40 plus both
        // paddings.
        if (cachedWidth < 0) {
            Paint paint = new Paint();
            paint.setTextSize(ScreenUtil2.spToPx(textSize));
            cachedWidth = Math.round(paint.measureText(text)) + (StringUtils2.isNotEmpty(icon) ? iconSize + TagView.DRAWABLE_PADDING : 0)
                              + horizontalPadding * 2;
        }
        return cachedWidth;
    }

    public String resolveIconUrl() {
        // Built once as a square image URL with an iconSize pixel edge; later calls return the
        // same string until refresh clears it.
        if (iconUrl == null) {
            iconUrl = ImageUrlBuilder.of(icon).setSquare(iconSize).toString();
        }
        return iconUrl;
    }

    /** Drops the cached width and icon url, so both are worked out again from the current fields. */
    public void refresh() {
        cachedWidth = -1;
        iconUrl = null;
    }

    public TagView.Builder toTagViewModel() {
        // TagView is always single-line, so no line limit is set here.
        return new TagView.Builder()
            .setPaddingLeft(horizontalPadding)
            .setPaddingRight(horizontalPadding)
            .setPaddingTop(verticalPadding)
            .setPaddingBottom(verticalPadding)
            .setBold(false)
            .setCornerRadius(ScreenUtil2.dpToPx(1))
            .setTextSize(textSize)
            .setImageUrl(getIconUrl())
            .setText(getText())
            .setTextColor(getColorInt())
            .setStrokeColor(getBorderWidth())
            .setGradientColors(getBackgroundColors());
    }
}
