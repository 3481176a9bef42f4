/*
 * A frame containing a horizontal LinearLayout, plus IconBuilder, which collects text, colours,
 * stroke, padding and an optional icon for one TextView and writes them all in apply(). addIcon
 * reuses the TextView it keeps for a position, or creates one when the position is exactly one
 * past the end, and gives the gradient flag only to position 0. apply() hides the TextView when
 * its text is empty; otherwise it styles it and picks a background, a drawable resource when one
 * is set, else a shape built from colour and stroke. Subclasses can hand their own TextViews to
 * IconBuilder directly.
 */
package me.ele.shopping.ui.food.promotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.ShapeUtils;
import me.ele.ScreenUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.shopping.ui.food.ShapeBuilder;

public class IconsView extends FrameLayout {

    private final int iconOffset = -ScreenUtils.dp2px(20.0f);
    /**
     * TextViews created by addIcon, indexed by position; clear() leaves this list intact, so they
     * can be reused.
     */
    private List<TextView> icons = new ArrayList<>();
    private LinearLayout container;

    public IconsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    public IconsView(@NonNull Context context) {
        this(context, null);
    }

    public IconsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initContainer() {
        container = new LinearLayout(getContext());
        addView(container);
    }

    public void clear() {
        // Empties the container only; the icons list keeps its TextViews.
        container.removeAllViews();
    }


    /**
     * Positions beyond the end are ignored, so icons must be added in order. Example: with two
     * kept, position 2 creates a third TextView, position 1 restyles the second, and position 5
     * does nothing.
     */
    public void addIcon(int position, IconBuilder builder) {
        if (position <= icons.size()) {
            if (position == icons.size()) {
                TextView textView = new TextView(getContext());
                builder.setTextView(textView);
                icons.add(textView);
            } else {
                builder.setTextView(icons.get(position));
            }
            // Only position 0 gets the gradient flag, and it only has an effect when no background
            // resource is set.
            builder.setUseGradient(position == 0).apply();
        }
    }


    /**
     * Collects styling in fields and writes it on apply(); setTextView must come first. Unset
     * values fall back to empty text, no icon, stroke width 1, colours 0 (fully transparent), 3dp
     * horizontal padding and text size 10.
     */
    public static class IconBuilder {
        private int iconResId;
        private int textColor;
        private String text = "";
        private int backgroundResId;
        private boolean useGradient;

        private int backgroundColor;
        private int strokeWidth = 1;
        private int strokeColor;
        private TextView textView;
        private int paddingTop;
        /**
         * Stored in pixels, converted once when the builder is created.
         */
        private int paddingHorizontal = ScreenUtils.dp2px(3.0f);
        private int textSize = 10;

        public IconBuilder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public IconBuilder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public IconBuilder setBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        public IconBuilder setStrokeWidth(int value) {
            strokeWidth = value;
            return this;
        }

        public IconBuilder setUseGradient(boolean useGradient) {
            this.useGradient = useGradient;
            return this;
        }

        public IconBuilder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public IconBuilder setStroke(int width, int color) {
            strokeWidth = width;
            strokeColor = color;
            return this;
        }

        public IconBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Replaces any text gathered so far, including appended or prepended parts.
         */
        public IconBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * An empty argument is skipped entirely, so it adds no separator.
         */
        public IconBuilder appendText(String text) {
            if (StringUtils.isNotEmpty(text)) {
                this.text = joinTexts(this.text, text);
            }
            return this;
        }

        /**
         * Mirrors appendText, but the new part goes in front of the existing text.
         */
        public IconBuilder prependText(String text) {
            if (StringUtils.isNotEmpty(text)) {
                this.text = joinTexts(text, this.text);
            }
            return this;
        }

        public IconBuilder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public IconBuilder setPaddingTop(int paddingTop) {
            // Takes dp and stores pixels, unlike setStrokeWidth, which stores its value unchanged.
            this.paddingTop = ScreenUtils.dp2px(paddingTop);
            return this;
        }

        public IconBuilder setPaddingHorizontal(int paddingHorizontal) {
            this.paddingHorizontal = ScreenUtils.dp2px(paddingHorizontal);
            return this;
        }

        public IconBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public void apply() {
            // Empty text only hides the view; no other field is written, so the view keeps its
            // earlier style until a later apply shows it again.
            if (StringUtils.isEmpty(text)) {
                textView.setVisibility(GONE);
            } else {
                textView.setText(text);
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
                textView.setPadding(paddingHorizontal,
                        paddingTop, paddingHorizontal, paddingTop);
                // Long text stays on one line and is cut with an ellipsis at the end.
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                applyIcon(textView, iconResId);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A bottom margin of 1 pixel under each tag.
                params.setMargins(0, 0, 0, 1);
                textView.setLayoutParams(params);

                // A background resource takes precedence: colour, stroke and gradient only build a
                // shape when backgroundResId is 0.
                if (backgroundResId != 0) {
                    textView.setBackgroundResource(backgroundResId);
                } else {
                    ShapeBuilder shapeBuilder = new ShapeBuilder();
                    shapeBuilder.setColor(backgroundColor);
                    shapeBuilder.setUseGradient(useGradient);
                    shapeBuilder.setStroke(strokeWidth, strokeColor);
                    shapeBuilder.setCornerRadius(1);
                    ShapeUtils.setBackground(textView, shapeBuilder);
                }

                textView.setVisibility(VISIBLE);
            }
        }

        private void applyIcon(TextView textView, int resId) {
            // Id 0 clears any drawable left by an earlier apply on a reused TextView.
            if (resId == 0) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = ResourceUtils.getDrawable(resId);
                textView.setCompoundDrawablePadding(ScreenUtils.dp2px(1.0f));
                // The icon sits left of the text at its intrinsic size, 1dp from it.
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }

        // Joins the non-empty parts with a full-width comma
        private String joinTexts(String... texts) {
            StringBuilder builder = new StringBuilder();
            for (String text : texts) {
                if (StringUtils.isNotEmpty(text)) {
                    // The separator goes only between parts, never first. Example: ("", "B") gives
                    // "B", while ("A", "B") gives "A，B".
                    if (builder.length() != 0) {
                        builder.append("，");
                    }
                    builder.append(text);
                }
            }
            return builder.toString();
        }
    }
}
