package me.ele.newretail.tag;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;

import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.CheckUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.DpUtils;
import me.ele.newretail.R;

/**
 * A single-line, centered text tag with an optional left icon, drawn from a Style.
 */
public class TagView extends AppCompatTextView {

    public static final int DRAWABLE_PADDING = DpUtils.dp2px(2.0F);

    public boolean bWidthSuit;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so all tags get a single line, centered text and 2 dp between
     * the icon and the text.
     */
    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setGravity(Gravity.CENTER);
        this.setCompoundDrawablePadding(DRAWABLE_PADDING);
    }

    /**
     * A null style leaves the view unchanged. The background is rebuilt on every call.
     */
    public void update(Style style) {

        if (style == null) {
            return;
        }

        setText(Style.getText(style));
        updateBackground(style);
        updatePadding(style);
        setTextColor(Style.getTextColor(style));
        setTextSize(Style.getTextSize(style));
        setTypeface(Style.isBold(style) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        updateImage(Style.getImageUrl(style));

    }

    private void updatePadding(Style style) {
        setPadding(Style.getPaddingLeft(style),
                Style.getPaddingTop(style),
                Style.getPaddingRight(style),
                Style.getPaddingBottom(style));
    }

    private void updateImage(String url) {
        if (CheckUtils.isNotEmpty(url)) {
            // The default icon goes in first so the tag already has its icon width while the
            // remote image loads.
            setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.newretail_sp_tag_default_icon),
                    null,
                    null,
                    null);
            ImageLoader.load(url).callback(new ImageCallback() {
                @Override
                public void onSuccess(@Nullable BitmapDrawable drawable) {
                    if (drawable != null) {
                        // Bounds are set from the bitmap's size before the drawable replaces the
                        // default icon.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }

                @Override
                public void onFailure() {
                    // the default icon stays in place
                }
            }).fetch();
        } else {
            // An empty or null URL removes any icon left from an earlier style.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void updateBackground(Style style) {
        // A left-to-right gradient needs at least two colors, which is why Style holds a
        // two-element array.
        GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                Style.getColors(style));

        // GradientDrawable takes eight radii, an x and y pair per corner in the order top-left,
        // top-right, bottom-right, bottom-left. All corners get the same radius here.
        backgroundDrawable.setCornerRadii(new float[]{
                Style.getCornerRadius(style),
                Style.getCornerRadius(style),
                Style.getCornerRadius(style),
                Style.getCornerRadius(style),
                Style.getCornerRadius(style),
                Style.getCornerRadius(style),
                Style.getCornerRadius(style),
                Style.getCornerRadius(style)
        });
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setStroke(Style.getStrokeWidth(style), Style.getStrokeColor(style));
        ViewCompat.setBackground(TagView.this, backgroundDrawable);
    }

    /**
     * When set, a tag given an AT_MOST width is hidden instead of being squeezed or cut off.
     */
    public void setWidthSuit(boolean suit) {
        bWidthSuit = suit;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int tmpWidthSpec = widthMeasureSpec;

        // Only AT_MOST is widened: the tag is measured at its natural single-line width, ignoring
        // the parent's limit, so the overflow check below can see whether it fits.
        if (bWidthSuit && widthMode == MeasureSpec.AT_MOST) {
            // measure at full width and hide the tag if it does not fit
            tmpWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);

            super.onMeasure(tmpWidthSpec, heightMeasureSpec);
            // INVISIBLE hides the tag but keeps its measured width in the layout.
            if (getMeasuredWidth() > widthSize) {
                setVisibility(INVISIBLE);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A mutable style with chained setters. Each setter returns this, and a TagView reads it
     * through the static getters.
     */
    public static class Style {
        public String text;

        /**
         * The defaults are two transparent stops, so no background is visible unless colors are
         * set.
         */
        public int[] colors = {0x00000000, 0x00000000};

        public int textColor = 0xff333333;

        public int cornerRadius = 0;

        public int strokeColor = 0x00000000;

        /**
         * With the default transparent stroke color, this 1 px border is not visible.
         */
        public int strokeWidth = 1;

        public int textSize = DpUtils.sp2px(14.0F);

        public int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;

        public int iconPadding = 0;

        public boolean bold = false;

        public String imageUrl;

        public Style setColors(@Size(value = 2) int[] color) {
            this.colors = color;
            return this;
        }

        public Style setUniformColors(int color) {
            return setColors(new int[]{color, color});
        }

        public Style setTextColor2(int color) {
            this.textColor = color;
            return this;
        }

        public Style setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Style setIconPadding(int iconPadding) {
            this.iconPadding = iconPadding;
            return this;
        }

        public Style setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Style setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Style setText2(String text) {
            this.text = text;
            return this;
        }

        public Style setImageUrl(String url) {
            this.imageUrl = url;
            return this;
        }

        public Style setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Style setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Style setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Style setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Style setTextSize2(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Style setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        /**
         * Sets all four sides to the same value.
         */
        public Style setPadding2(int padding) {
            setPaddingLeft(padding);
            setPaddingTop(padding);
            setPaddingRight(padding);
            setPaddingBottom(padding);

            return this;
        }

        public TagView createView(Context context) {
            TagView tag = new TagView(context);
            tag.update(this);
            return tag;
        }

        /**
         * Builds a throwaway view to get the size this style would take, returned as (width,
         * height) in pixels.
         */
        public Pair<Integer, Integer> measure(Context context) {
            TagView serverTagView = new TagView(context);
            serverTagView.update(this);
            // A spec of 0 is UNSPECIFIED with size 0, so this gives the tag's natural size. Only
            // the default icon is counted here, because the remote image arrives after measuring.
            serverTagView.measure(0, 0);
            return new Pair<>(serverTagView.getMeasuredWidth(), serverTagView.getMeasuredHeight());
        }

        public static String getText(Style s) {
            return s.text;
        }

        public static int getTextColor(Style s) {
            return s.textColor;
        }

        public static int getTextSize(Style s) {
            return s.textSize;
        }

        public static boolean isBold(Style s) {
            return s.bold;
        }

        public static String getImageUrl(Style s) {
            return s.imageUrl;
        }

        public static int getPaddingLeft(Style s) {
            return s.paddingLeft;
        }

        public static int getPaddingTop(Style s) {
            return s.paddingTop;
        }

        public static int getPaddingRight(Style s) {
            return s.paddingRight;
        }

        public static int getPaddingBottom(Style s) {
            return s.paddingBottom;
        }

        public static int[] getColors(Style s) {
            return s.colors;
        }

        public static int getCornerRadius(Style s) {
            return s.cornerRadius;
        }

        public static int getStrokeWidth(Style s) {
            return s.strokeWidth;
        }

        public static int getStrokeColor(Style s) {
            return s.strokeColor;
        }
    }
}
