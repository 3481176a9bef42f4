/*
 * Holds one tag sent by the server (text, colors, an optional icon or wide icon, an optional
 * nested extension) and turns it into pixel sizes and a TagView.TagBuilder. Gson fills the public
 * fields, and fastjson also fills the type field. decodeImageUrl and getTagSize then compute a
 * sized image URL and a pixel width on their first call and cache them. toPromotionIcon reads
 * those values through the accessors to build the tag. The setters write the same fields as JSON
 * but do not reset the two caches, so fields should be settled before the first URL build or
 * measurement.
 */
package me.ele.search.biz.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.components.TagView;

public class SearchSupportTag {

    /**
     * Shared by all instances. When AndroidInstantRuntime.support reports a handler for a method's
     * id string, that method returns what ipc$dispatch gives and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static final int ELDER_TEXT_SIZE = 16;
    public static final int TEXT_SIZE = 11;
    public static final int TEXT_PADDING_TB = 0;
    /**
     * These sizes are converted from dp once, when the class loads, so they hold pixel values for
     * the screen density seen at that time.
     */
    public static final int ICON_SIZE = ScreenUtil2.dpToPx(12.0F);
    public static final int ICON_SIZE_HEIGHT = ScreenUtil2.dpToPx(12.0F);
    public static final int ICON_SIZE_FIXED_HEIGHT = ScreenUtil2.dpToPx(24.0F);
    public static final int TEXT_PADDING_LR = ScreenUtil2.dpToPx(4.0F);
    public static final int TEXT_PADDING_L_WITH_DRAWABLE = ScreenUtil2.dpToPx(4.0F);
    public static final int EXTRA_ICON_PADDING_R = ScreenUtil2.dpToPx(2.0F);

    /**
     * canShowShortBarBackground compares splitBarType against this value, and only this value
     * allows the short bar background.
     */
    public static final String SPLIT_BAR_SHORT_TYPE = "2";


    /**
     * Cache for decodeImageUrl(), where null means not built yet. Because the field is transient,
     * Gson skips it.
     */
    public transient String decodeImageUrl;

    @SerializedName("background")
    @Nullable
    public GradientColor background;

    @SerializedName("bizCode")
    public String bizCode;

    @SerializedName("color")
    public String color;

    @SerializedName("icon")
    @Nullable
    public String icon;

    @SerializedName("wideIcon")
    @Nullable
    public String wideIcon;

    @SerializedName("iconWidth")
    public int iconWidth;

    @SerializedName("iconHeight")
    public int iconHeight;

    @SerializedName("tagCode")
    public String tagCode;

    @SerializedName("text")
    public String text;

    @SerializedName("border")
    public String border;

    /**
     * Defaults to an empty string, so a tag whose JSON lacks this key never equals
     * SPLIT_BAR_SHORT_TYPE.
     */
    @SerializedName("splitBarType")
    public String splitBarType = "";

    @SerializedName("extensionList")
    public List<SearchSupportTag> extensionList;

    @SerializedName("extension")
    public SearchSupportTag extension;

    /**
     * Both fastjson and Gson read the JSON key type into this field. toPromotionIcon gives types
     * 30 and 31 their own heights.
     */
    @JSONField(name = "type")
    @SerializedName("type")
    public int reasonType;

    /**
     * Cached width from getTagSize, where -1 means not measured. Any value of 0 or more is
     * returned unchanged, including one set through setTagSize.
     */
    public int tagSize = -1;
    @SerializedName("wideIconRatio")
    public double wideIconRatio;

    @SerializedName("isAllRound")
    public boolean isAllRound = false;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4859")) {
            return (String) ipChange.ipc$dispatch("4859", new Object[]{this});
        }

        // Returns the raw field, which may be null, unlike getText.
        return text;
    }

    /**
     * Builds the image URL once and caches it. A non-empty wideIcon takes priority: it is
     * ICON_SIZE_HEIGHT high and ratio times that wide, so a 36 px height with ratio 2.5 gives 90
     * by 36. Otherwise icon is sized to iconWidth by iconHeight when both are positive, or else to
     * an ICON_SIZE square.
     */
    public String decodeImageUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4703")) {
            return (String) ipChange.ipc$dispatch("4703", new Object[]{this});
        }

        if (decodeImageUrl == null) {
            if (StringUtils2.isEmpty(wideIcon)) {
                if (iconHeight > 0 && iconWidth > 0) {
                    decodeImageUrl = ImageUrlBuilder.of(icon).setSize(iconWidth, iconHeight).toString();
                } else {
                    decodeImageUrl = ImageUrlBuilder.of(icon).setSquare(ICON_SIZE).toString();
                }
            } else {
                decodeImageUrl = ImageUrlBuilder.of(wideIcon).setSize((int) (ICON_SIZE_HEIGHT *
                        getWideIconRatio()), ICON_SIZE_HEIGHT).toString();
            }
        }

        return decodeImageUrl;
    }

    /**
     * Does not clear decodeImageUrl or tagSize, so a new icon reaches the URL and the width only
     * if they have not been computed yet.
     */
    public void setImageIcon(@Nullable String icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4808")) {
            ipChange.ipc$dispatch("4808", new Object[]{this, icon});
            return;
        }

        this.icon = icon;
    }

    public void setTagSize(int tagSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4818")) {
            ipChange.ipc$dispatch("4818", new Object[]{this, tagSize});
            return;
        }

        this.tagSize = tagSize;
    }

    /**
     * tagSize is not reset, so a width that was already measured keeps the old text's width.
     */
    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4824")) {
            ipChange.ipc$dispatch("4824", new Object[]{this, text});
            return;
        }

        this.text = text;
    }

    public void setTextColor(String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4827")) {
            ipChange.ipc$dispatch("4827", new Object[]{this, color});
            return;
        }

        this.color = color;
    }

    public void setStrokeColor(String border) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4813")) {
            ipChange.ipc$dispatch("4813", new Object[]{this, border});
            return;
        }

        this.border = border;
    }

    public void setBackground(@Nullable GradientColor background) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4801")) {
            ipChange.ipc$dispatch("4801", new Object[]{this, background});
            return;
        }

        this.background = background;
    }

    public void setType(int reasonType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4833")) {
            ipChange.ipc$dispatch("4833", new Object[]{this, reasonType});
            return;
        }

        this.reasonType = reasonType;
    }

    @Nullable
    public String getIconImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4718")) {
            return (String) ipChange.ipc$dispatch("4718", new Object[]{this});
        }

        return decodeImageUrl();
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4759")) {
            return (String) ipChange.ipc$dispatch("4759", new Object[]{this});
        }

        // Never null, so toPromotionIcon can pass it straight to the builder and test it for
        // emptiness.
        return text == null ? "" : text;
    }

    public int getTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4775")) {
            return (Integer) ipChange.ipc$dispatch("4775", new Object[]{this});
        }

        // Parses the stored string on every call; nothing is cached.
        return ColorUtils2.parseColor(color);
    }

    public int[] getBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4707")) {
            return (int[]) ipChange.ipc$dispatch("4707", new Object[]{this});
        }

        // Without a background the result is two zero ints, so the builder always receives a
        // two-element array.
        return background == null ? new int[2] : background.toArray();
    }

    public int getStrokeColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4727")) {
            return (Integer) ipChange.ipc$dispatch("4727", new Object[]{this});
        }

        // Color.TRANSPARENT is passed as the fallback for a border string that ColorUtils2 does
        // not turn into a color.
        return ColorUtils2.parseColorOrDefault(border, Color.TRANSPARENT);
    }

    @Nullable
    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4782")) {
            return (Integer) ipChange.ipc$dispatch("4782", new Object[]{this});
        }

        return reasonType;
    }

    public String getTagCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4737")) {
            return (String) ipChange.ipc$dispatch("4737", new Object[]{this});
        }

        return tagCode;
    }

    private double getWideIconRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4785")) {
            return (Double) ipChange.ipc$dispatch("4785", new Object[]{this});
        }

        // A missing, zero or negative ratio counts as 1, so the wide icon is then sized like a
        // square one.
        return wideIconRatio <= 0 ? 1 : wideIconRatio;
    }

    public boolean canShowShortBarBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4692")) {
            return (Boolean) ipChange.ipc$dispatch("4692", new Object[]{this});
        }

        // True only when all of these hold: splitBarType is "2"; extensionList is null or empty by
        // CollectionUtils2; extension exists; both tags have a background; and the two rgbFrom
        // strings match under StringUtils2.equalsIgnoreNull. The null checks come before the field
        // reads, so the chain stops before it dereferences extension.background.
        return SPLIT_BAR_SHORT_TYPE.equals(splitBarType)
                && !CollectionUtils2.isCollectionNotEmpty(extensionList)
                && extension != null
                && background != null
                && extension.background != null
                && StringUtils2.equalsIgnoreNull(background.rgbFrom, extension.background.rgbFrom);
    }

    //文字宽度+图标宽度+图标右边距+左右边距
    public int getTagSize(Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4743")) {
            return (Integer) ipChange.ipc$dispatch("4743", new Object[]{this, context});
        }

        // Measured once and cached in tagSize. Text is measured at 11 dp whatever size
        // toPromotionIcon later uses, and null text counts as 11 dp wide. With a wide icon, the
        // width adds ratio times ICON_SIZE, TagView.DRAWABLE_PADDING, the left padding used with a
        // drawable, and one side padding.
        if (tagSize < 0) {
            Paint paint = new Paint();
            paint.setTextSize(ScreenUtil2.dpToPx(11.0F));
            int textWidth = text == null ? ScreenUtil2.dpToPx(11.0F) : Math.round(paint.measureText(text));
            if (StringUtils2.isNotEmpty(wideIcon)) {
                tagSize = textWidth + ((int) (getWideIconRatio() * ICON_SIZE) +
                        TagView.DRAWABLE_PADDING) + TEXT_PADDING_L_WITH_DRAWABLE + TEXT_PADDING_LR;
            } else {
                tagSize = textWidth + (StringUtils2.isNotEmpty(icon) ?
                        ICON_SIZE + TagView.DRAWABLE_PADDING : 0) + TEXT_PADDING_LR * 2;
                // This runs even when icon is empty. With both sizes unset, 40 px of text, no icon
                // and 8 px side paddings give 56, and 4 px more here makes 60.
                if (iconWidth == 0 && iconHeight == 0) {
                    tagSize += EXTRA_ICON_PADDING_R;
                }
            }
        }
        return tagSize;
    }


    /**
     * Shorthand for the normal-size variant.
     */
    public TagView.TagBuilder toPromotionIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4839")) {
            return (TagView.TagBuilder) ipChange.ipc$dispatch("4839", new Object[]{this});
        }

        return toPromotionIcon(false);
    }

    /**
     * Sets the shared defaults first: padding, a 2 dp corner, a text size chosen by isLarge, the
     * cached image URL, an ICON_SIZE square image and the parsed colors. The branches below then
     * override the size fields case by case. The left padding uses the drawable variant when a
     * wide icon is present.
     */
    public TagView.TagBuilder toPromotionIcon(boolean isLarge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4848")) {
            return (TagView.TagBuilder) ipChange.ipc$dispatch("4848", new Object[]{this, isLarge});
        }

        TagView.TagBuilder builder = new TagView.TagBuilder()
                .setPaddingLeft(StringUtils2.isNotEmpty(wideIcon) ? TEXT_PADDING_L_WITH_DRAWABLE : TEXT_PADDING_LR)
                .setPaddingRight(TEXT_PADDING_LR)
                .setPaddingTop(TEXT_PADDING_TB)
                .setPaddingBottom(TEXT_PADDING_TB)
                .setImageCornerRadius(0)
                .setPadding3(1)
                .setBold(false)
                .setCornerRadius3(ScreenUtil2.dpToPx(2.0F))
                .setTextSize4(isLarge ? ELDER_TEXT_SIZE : TEXT_SIZE)
                .setImageUrl(getIconImage())
                .setImageWidth(ICON_SIZE)
                .setImageHeight(ICON_SIZE)
                .setText5(getText())
                .setTextColor6(getTextColor())
                .setStrokeColor(getStrokeColor())
                .setColors(getBackground());

        // icon with explicit size: use the given width and height
        if (StringUtils2.isNotEmpty(icon) && iconWidth > 0 && iconHeight > 0) {
            builder.setFixedHeight(iconHeight);
            // Centers the taller image against a 16 dp line. With iconHeight 24 px and 16 dp equal
            // to 16 px, the margin is -(8)/2 = -4, which pulls the tag up by half the overflow.
            // Odd differences truncate toward zero.
            builder.setTopMargin(-(iconHeight - ScreenUtil2.dpToPx(16.0F)) / 2);
            builder.setMarginStart(iconWidth);
            builder.setMarginEnd(iconHeight);
            builder.setImageWidth(iconWidth);
            builder.setImageHeight(iconHeight);
            builder.setCompoundDrawablePadding2(0);
            // A tag with only an image drops both side paddings, so no space is added around the
            // image.
            if (StringUtils2.isEmpty(getText())) {
                builder.setPaddingRight(0);
                builder.setPaddingLeft(0);
            }
        } else {
            // Types 30 and 31 get their own fixed heights and keep the square ICON_SIZE image set
            // above. Type 31 also adds a 2 dp deferred top margin.
            if (getType() == 30) {
                builder.setFixedHeight(ScreenUtil2.dpToPx(20.0F));
            } else if (getType() == 31) {
                builder.setFixedHeight(ScreenUtil2.dpToPx(16.0F));
                builder.setDeferredTopMargin(ScreenUtil2.dpToPx(2.0F));
            } else {
                // For other types, a wide icon is resized to ratio times ICON_SIZE_HEIGHT wide,
                // which matches the URL built in decodeImageUrl. A plain icon instead gets image
                // corners of EXTRA_ICON_PADDING_R.
                if (StringUtils2.isNotEmpty(wideIcon)) {
                    builder.setImageWidth((int) (ICON_SIZE_HEIGHT * getWideIconRatio()));
                    builder.setImageHeight(ICON_SIZE_HEIGHT);
                } else {
                    builder.setImageCornerRadius(EXTRA_ICON_PADDING_R);
                }
                // Large tags are 21 dp high and the others 16 dp.
                builder.setFixedHeight(ScreenUtil2.dpToPx(isLarge ? 21.0F : 16.0F));
            }
        }

        return builder;
    }

    /**
     * Two color strings for a gradient. Both are parsed on every read, and toArray puts the start
     * color first and the end color second, the form getBackground passes to setColors.
     */
    public static class GradientColor {

        private static transient IpChange $ipChange;
        @SerializedName("rgbFrom")
        public String rgbFrom;

        @SerializedName("rgbTo")
        public String rgbTo;

        public GradientColor() {
        }

        public GradientColor(String from, String to) {
            this.rgbFrom = from;
            this.rgbTo = to;
        }

        public int getFrom() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4886")) {
                return (Integer) ipChange.ipc$dispatch("4886", new Object[]{this});
            }

            return ColorUtils2.parseColor(rgbFrom);
        }

        public int getTo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4895")) {
                return (Integer) ipChange.ipc$dispatch("4895", new Object[]{this});
            }

            return ColorUtils2.parseColor(rgbTo);
        }

        public int[] toArray() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4904")) {
                return (int[]) ipChange.ipc$dispatch("4904", new Object[]{this});
            }

            return new int[]{getFrom(), getTo()};
        }
    }
}
