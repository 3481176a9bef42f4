/*
 * Builds one-line text labels and binds each to a reusable TextView kept in index order. bindItem
 * picks the view for an index, creating it only when the index is one past the last, hands it to
 * an ItemBuilder and calls apply. The builder holds text, colours, padding, icon and background
 * settings and writes them to the view only inside apply. The item at index 0 is the only one
 * bound with setHasBorder(true).
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.DrawableHelper;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;

public class IconsView extends FrameLayout {

    /**
     * Inner LinearLayout created in the constructor and added as this frame's only child; it uses
     * the default horizontal orientation.
     */
    private LinearLayout container;

    private final int negativeMargin = -DisplayUtils.dp2px(20f);

    /**
     * Every TextView made by bindItem, in index order, so rebinding index i reuses the same view.
     * removeAllItems empties the container but leaves this list as it is.
     */
    private List<TextView> allItems = new ArrayList<>();

    public IconsView(@NonNull Context context) {
        this(context, null);
    }

    public IconsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    private void initContainer() {
        container = new LinearLayout(getContext());
        addView(container);
    }

    public void removeAllItems() {
        container.removeAllViews();
    }

    /**
     * Indices must be bound in order: with two items stored, index 2 creates a third, while index
     * 3 is ignored because no view exists for index 2 yet.
     */
    public void bindItem(int index, ItemBuilder builder) {
        if (index > allItems.size()) {
            return;
        }
        TextView tv;
        if (index == allItems.size()) {//need new item
            tv = new TextView(getContext());
            builder.setTextView(tv);
            allItems.add(tv);
        } else {//do not need new item
            tv = allItems.get(index);
            builder.setTextView(tv);
        }
        // Setting the border here overrides any setHasBorder call the caller made on the builder.
        builder.setHasBorder(index == 0).apply();
    }

    /**
     * Setters only store values and return the builder for chaining. apply dereferences textView,
     * so setTextView must run first; bindItem does this for its callers.
     */
    public static class ItemBuilder {
        private TextView textView;
        private int iconRes;
        private int backgroundRes;

        private int strokeWidth = 1;
        private int strokeColor;
        private int textColor;
        private boolean hasBorder;

        /**
         * Horizontal padding defaults to 3dp; vertical padding and the icon value default to zero.
         */
        private int horizontalPadding = DisplayUtils.dp2px(3f);
        private int verticalPadding;
        private int iconMarginTop;
        /**
         * Passed to TextView.setTextSize(float), which reads the value as sp.
         */
        private int textSize = 10;
        private String text = "";

        public ItemBuilder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public ItemBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public ItemBuilder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public ItemBuilder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public ItemBuilder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public ItemBuilder setHasBorder(boolean hasBorder) {
            this.hasBorder = hasBorder;
            return this;
        }

        public ItemBuilder setStroke(int width, int color) {
            this.strokeWidth = width;
            this.strokeColor = color;
            return this;
        }

        public ItemBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ItemBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Empty input leaves the text unchanged. Otherwise it joins with a full-width comma, so
         * "A" then "B" gives "A，B", and appending "B" to empty text gives just "B".
         */
        public ItemBuilder appendText(String string) {
            if (StringUtils2.isNotEmpty(string)) {
                this.text = joinNonEmpty(this.text, string);
            }
            return this;
        }

        public ItemBuilder prependText(String string) {
            if (StringUtils2.isNotEmpty(string)) {
                this.text = joinNonEmpty(string, text);
            }
            return this;
        }

        public ItemBuilder setMarginTop(int iconMarginTop) {
            this.iconMarginTop = iconMarginTop;
            return this;
        }

        public ItemBuilder setDrawablePadding(int margin) {
            this.verticalPadding = DisplayUtils.dp2px(margin);
            return this;
        }

        public ItemBuilder setVerticalPadding(int verticalPadding) {
            this.horizontalPadding = DisplayUtils.dp2px(verticalPadding);
            return this;
        }

        public ItemBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public void apply() {
            // Empty text hides the view and returns before any styling, so a reused view keeps the
            // styling from its previous binding.
            if (StringUtils2.isEmpty(text)) {
                textView.setVisibility(GONE);
                return;
            }
            textView.setText(text);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // One line with an ellipsis at the end keeps long labels from wrapping.
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            applyIcon(textView, iconMarginTop);

            // Fresh params on each apply, wrapping the content with a 1px bottom margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 1);
            textView.setLayoutParams(layoutParams);
            // A nonzero background resource wins. Otherwise a BorderBackgroundDrawable is built
            // from the stroke settings, with setClosed taking the hasBorder flag.
            if (backgroundRes != 0) {
                textView.setBackgroundResource(backgroundRes);
            } else {
                BorderBackgroundDrawable backgroundDrawable = new BorderBackgroundDrawable();
                backgroundDrawable.setFillColor(iconRes);
                backgroundDrawable.setClosed(hasBorder);
                backgroundDrawable.setStroke(strokeWidth, strokeColor);
                backgroundDrawable.setCornerRadius(1);
                DrawableHelper.setBackground(textView, backgroundDrawable);
            }
            textView.setVisibility(VISIBLE);
        }

        private void applyIcon(TextView tv, int marginTop) {
            // Zero clears all compound drawables so a reused view drops an old icon. Any other
            // value goes to ResourceUtils.getDrawable and is placed on the left at its intrinsic
            // size, with 1dp gap.
            if (marginTop == 0) {
                tv.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = ResourceUtils.getDrawable(marginTop);
                tv.setCompoundDrawablePadding(DisplayUtils.dp2px(1f));
                tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }

        /**
         * Skips empty parts and puts "，" only between parts kept: ("", "A") gives "A" and ("A",
         * "B") gives "A，B".
         */
        private String joinNonEmpty(String... texts) {
            StringBuilder sb = new StringBuilder();
            for (String text : texts) {
                if (StringUtils2.isNotEmpty(text)) {
                    if (sb.length() != 0) {
                        sb.append("，");
                    }
                    sb.append(text);
                }
            }
            return sb.toString();
        }
    }

}
