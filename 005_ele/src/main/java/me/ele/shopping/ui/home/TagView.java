/*
 * Renders a single-line, centered text tag on a left-to-right gradient rounded rectangle, with an
 * optional stroke and an optional left icon loaded from a URL. Styling is collected in the nested
 * Builder. bind copies its text, background, padding, text color, size and weight onto the view
 * and then starts the icon load. build creates and binds a new view, and measure does the same and
 * reports the resulting size.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageLoadListener;
import me.ele.shopping.R;

public class TagView extends AppCompatTextView {

    /**
     * Created once per view in the constructor and reused by loadIcon on every bind that has a
     * URL.
     */
    private ImageLoader2 imageLoader;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Single-line, centered text and a 2 dp gap between icon and text are fixed here before any
     * bind, so Builder settings cannot change them.
     */
    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(DisplayUtils.dp2px(2.0F));
        imageLoader = ImageLoader.newLoader();
    }

    /**
     * A null builder is ignored, leaving the view exactly as it was.
     */
    public void bind(Builder builder) {
        if (null != builder) {
            setText(builder.text);
            applyBackground(builder);
            applyPadding(builder);
            setTextColor(builder.textColor);
            // TextView.setTextSize(float) reads the value as sp, so builder.textSize is used in sp
            // units.
            setTextSize(builder.textSize);
            // bold chooses only between the default bold typeface and the default typeface.
            setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The icon is applied last, so a new URL, or its absence, replaces whatever icon an
            // earlier bind left.
            loadIcon(builder.iconUrl);
        }
    }

    private void applyPadding(Builder builder) {
        setPadding(builder.paddingLeft, builder.paddingTop,
                builder.paddingRight, builder.paddingBottom);
    }

    /**
     * With a URL, the default tag icon is shown at once and replaced when the listener receives
     * the loaded drawable. Otherwise every compound drawable is cleared, which removes an icon
     * left by an earlier bind.
     */
    private void loadIcon(String iconUrl) {
        if (StringUtils2.isNotEmpty(iconUrl)) {
            setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.sp_tag_default_icon), null, null, null);
            this.imageLoader.load(iconUrl).setListener(new ImageLoadListener() {
                @Override
                public void onLoaded(String url, View view, Drawable drawable) {
                    // Bounds are taken from the drawable's minimum width and height before it is
                    // set as the left drawable.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }).execute();
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void applyBackground(Builder builder) {
        // colors run left to right. With the Builder defaults, both fill entries and the stroke
        // color are 0, fully transparent, so nothing visible is drawn until colors are set.
        GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation
                .LEFT_RIGHT, builder.colors);
        // Each of the four corners takes an x and a y radius, hence eight equal entries;
        // cornerRadius 4, for example, rounds every corner by 4 px.
        backgroundDrawable.setCornerRadii(new float[]{builder.cornerRadius, builder.cornerRadius,
                builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder
                .cornerRadius, builder.cornerRadius, builder.cornerRadius});
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        // With the defaults the stroke is 1 px wide but has color 0, so it is invisible.
        backgroundDrawable.setStroke(builder.strokeWidth, builder.strokeColor);
        ViewCompat.setBackground(this, backgroundDrawable);
    }

    /**
     * Holds tag styling. Every setter returns this for chaining, and any field left unset keeps
     * the default declared here.
     */
    public static class Builder {

        /**
         * The two entries form the gradient's start and end colors; setColor fills both with one
         * value for a flat background.
         */
        private int[] colors = new int[]{0x00000000, 0x00000000};
        private int textColor = 0xff333333;
        private int cornerRadius = 0;
        private int strokeColor = 0;
        private int strokeWidth = 1;
        private String text;
        private String iconUrl;
        /**
         * The default is whatever DisplayUtils.textSize returns for 14; bind passes it on to
         * setTextSize.
         */
        private int textSize = DisplayUtils.textSize(14.0F);
        private int paddingLeft = 0;
        private int paddingRight = 0;

        private int paddingTop = 0;
        private int paddingBottom = 0;

        private boolean bold = false;

        public Builder setColors(@Size(2) int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setColor(int color) {
            return setColors(new int[]{color, color});
        }

        public Builder setTextColor2(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setText2(String text) {
            this.text = text;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setTextSize2(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        /**
         * Sets all four sides to one value; setPadding2(6), for example, gives left, top, right
         * and bottom 6 px each.
         */
        public Builder setPadding2(int padding) {
            setPaddingLeft(padding);
            setPaddingTop(padding);
            setPaddingRight(padding);
            setPaddingBottom(padding);
            return this;
        }

        /**
         * Each call makes and binds a new TagView, so one Builder can produce several identical
         * tags.
         */
        public TagView build(Context context) {
            TagView tag = new TagView(context);
            tag.bind(this);
            return tag;
        }

        /**
         * Builds a throwaway TagView and measures it with 0 for both specs, which is
         * MeasureSpec.UNSPECIFIED. The pair is therefore the tag's natural width and height in px
         * for the current settings.
         */
        public Pair<Integer, Integer> measure(Context context) {
            TagView tag = new TagView(context);
            tag.bind(this);
            tag.measure(0, 0);
            return new Pair<>(tag.getMeasuredWidth(), tag.getMeasuredHeight());
        }
    }

}
