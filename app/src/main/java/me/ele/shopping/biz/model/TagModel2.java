/*
 * Holds one shop tag deserialized by Gson and turns it into display values: color strings are
 * parsed, the icon URL is sized to the icon size and cached, and the pixel width is measured once
 * and cached. toTagView gathers these into a TagView.Builder with fixed padding, corner radius and
 * text size.
 */
package me.ele.shopping.biz.model;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.ui.home.TagView;

public class TagModel2 {
    public static final int TEXT_SIZE = 11;
    private static final int ICON_SIZE = ScreenUtils2.dp2px(TEXT_SIZE);
    public static final int PADDING = ScreenUtils2.dp2px(3);
    public static final int BORDER_WIDTH = ScreenUtils2.dp2px(1);

    @SerializedName("type")
    private int type;
    @SerializedName("text")
    private String text;
    @SerializedName("icon")
    @Nullable
    private String icon;
    @SerializedName("bizCode")
    private String bizCode;
    @SerializedName("color")
    private String color;
    @SerializedName("border")
    private String border;
    @SerializedName("background")
    @Nullable
    private GradientColors background;
    /**
     * Transient, so Gson skips it; null means the sized URL is not built yet.
     */
    private transient String iconCache;
    /**
     * -1 means the width has not been measured yet.
     */
    private int cachedWidth = -1;

    @Nullable
    public String getIcon() {
        return getIconSpan();
    }

    public String getIconSpan() {
        if (iconCache == null) {
            // Built on the first call and reused afterwards.
            iconCache = ImageUrlBuilder.create(icon).setSize(ICON_SIZE).toString();
        }
        return iconCache;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public int getColor() {
        return ColorUtils2.parseColor(color);
    }

    public int[] getBackgroundColors() {
        // With no background, two zero colors are returned.
        return background == null ? new int[2] : background.getGradientColors();
    }

    public int getBorderWidth() {
        // Parses the border string as a color, with 0 as the default.
        return ColorUtils2.parseColorOrDefault(border, 0);
    }

    public int getType() {
        return type;
    }

    /**
     * 计算出当前tag所占用的实际宽度
     */
    public int getWidth() {
        if (cachedWidth < 0) {
            Paint p = new Paint();
            p.setTextSize(ScreenUtils2.sp2px(TEXT_SIZE));
            // Rounded text width, plus the icon and its gap only when an icon is set, plus left
            // and right padding; for example, text measuring 30.4 px without an icon gives 30 + 2
            // * PADDING.
            cachedWidth = Math.round(p.measureText(text)) +
                    (StringUtils2.isNotEmpty(icon) ? (ICON_SIZE + TagView.DRAWABLE_PADDING) : 0) +
                    PADDING * 2;
        }
        return cachedWidth;
    }

    public TagView.Builder toTagView() {
        // Left and right padding match the PADDING counted twice in getWidth.
        return new TagView.Builder()
                .setPaddingLeft(PADDING)
                .setPaddingRight(PADDING)
                .setPaddingTop(BORDER_WIDTH)
                .setPaddingBottom(BORDER_WIDTH)
                .setBold(false)
                .setCornerRadius(ScreenUtils2.dp2px(1))
                .setTextSize(TEXT_SIZE)
                .setImageUrl(getIcon())
                .setText(getText())
                .setTextColor(getColor())
                .setStrokeColor(getBorderWidth())
                .setGradientColors(getBackgroundColors());
    }
}
