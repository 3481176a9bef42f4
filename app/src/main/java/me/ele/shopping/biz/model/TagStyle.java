/*
 * Abstract description of a small tag. Subclasses supply the icon URL, text, text color,
 * background colors and border value, and buildTagView maps them onto a TagView.Builder with fixed
 * padding, corner radius, text size and non-bold text. create returns an anonymous instance that
 * hands back exactly the values it was given. measureWidth measures a view once and then reuses
 * that width.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.shopping.ui.home.TagView;

public abstract class TagStyle {
    /**
     * -1 marks "not yet measured". Any width of 0 or more is kept for good.
     */
    private int cachedWidth = -1;

    public int measureWidth(View contentView) {
        if (cachedWidth < 0) {
            // A measure spec of 0 is UNSPECIFIED with size 0, so the view sizes to its content.
            // Only the first view passed in is measured, and later calls ignore their argument.
            contentView.measure(0, 0);
            cachedWidth = contentView.getMeasuredWidth();
        }

        return cachedWidth;
    }

    @Nullable
    public abstract String getIconUrl();

    public abstract String getText();

    public abstract int getTextColor();

    public abstract int[] getBackgroundColors();

    public abstract int getBorderWidth();

    /**
     * The values are returned as given, and the backgroundColors array is shared with the caller
     * rather than copied.
     */
    public static TagStyle create(final String iconUrl, final String text, final int textColor, final int[] backgroundColors, final int borderWidth) {
        return new TagStyle() {
            @Override
            @Nullable
            public String getIconUrl() {
                return iconUrl;
            }

            @Override
            public String getText() {
                return text;
            }

            @Override
            public int getTextColor() {
                return textColor;
            }

            @Override
            public int[] getBackgroundColors() {
                return backgroundColors;
            }

            @Override
            public int getBorderWidth() {
                return borderWidth;
            }
        };
    }

    public TagView.Builder buildTagView() {
        // Padding and corner radius are given in dp and converted to pixels. Text size is passed
        // as the plain number 10.
        return new TagView.Builder()
                .setPaddingLeft(DisplayUtils.dp2px(4.0F))
                .setPaddingRight(DisplayUtils.dp2px(4.0F))
                .setBold(false)
                .setCornerRadius(DisplayUtils.dp2px(1.0F))
                .setTextSize(10)
                .setImageUrl(getIconUrl())
                .setText(getText())
                .setTextColor(getTextColor())
                .setStrokeColor(getBorderWidth())
                .setGradientColors(getBackgroundColors());
    }
}
