/*
 * Shows three pieces of text, left, middle and right, in one TextView, with its own colour and
 * pixel size for each piece. The values come first from XML attributes in init, and later from
 * setters or data-binding adapters. Every change rebuilds the whole text in resetText, which
 * appends one SpannyBuilder item per piece in left, middle, right order and then calls setText.
 * Setters have no return value, and their only effect is to store a field and rebuild the text.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.databinding.BindingAdapter;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;

import me.ele.base.utils.StringUtils;
import me.ele.retail.R;

/**
 * 支持多种颜色，大小动态展示的的TextView
 */

public class ReSpannyTextView extends android.support.v7.widget.AppCompatTextView {

    /**
     * Raw text of each piece, and each may be null when no attribute or setter supplied it.
     */
    public String left, middle, right;
    @ColorInt
    public int leftColor, middleColor, rightColor;
    /**
     * Sizes are in pixels, since every path that sets them goes through getDimensionPixelSize.
     */
    public int leftSize;
    public int middleSize;
    public int rightSize;

    public ReSpannyTextView(Context context) {
        this(context, null);
    }

    public ReSpannyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReSpannyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Colours default to black and sizes to re_size_default when the XML omits them.
        int defaultSize = getResources().getDimensionPixelSize(R.dimen.re_size_default);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ReSpannyTextView);
        left = a.getString(R.styleable.ReSpannyTextView_left);
        middle = a.getString(R.styleable.ReSpannyTextView_middle);
        right = a.getString(R.styleable.ReSpannyTextView_right);
        leftColor = a.getColor(R.styleable.ReSpannyTextView_left_color, ofColor(R.color.black));
        leftSize = a.getDimensionPixelSize(R.styleable.ReSpannyTextView_left_size, defaultSize);
        middleColor = a.getColor(R.styleable.ReSpannyTextView_middle_color, ofColor(R.color.black));
        middleSize = a.getDimensionPixelSize(R.styleable.ReSpannyTextView_middle_size, defaultSize);
        rightColor = a.getColor(R.styleable.ReSpannyTextView_right_color, ofColor(R.color.black));
        rightSize = a.getDimensionPixelSize(R.styleable.ReSpannyTextView_right_size, defaultSize);
        // The text is built before recycling the TypedArray, but resetText only reads fields that
        // were already copied out of it.
        resetText();
        a.recycle();
    }

    @ColorInt
    private int ofColor(@ColorRes int id) {
        return ResourcesCompat.getColor(getResources(), id, getContext().getTheme());
    }

    public void setLeftSizeResource(@DimenRes int id) {
        leftSize = getResources().getDimensionPixelSize(id);
        resetText();
    }

    public void setLeft(String left) {
        // When StringUtils.isEqual reports the value unchanged, the text is not rebuilt.
        if (StringUtils.isEqual(this.left, left)) return;
        this.left = left;
        resetText();
    }

    public void setMiddle(String middle) {
        if (StringUtils.isEqual(this.middle, middle)) return;
        this.middle = middle;
        resetText();
    }

    public void setRight(String right) {
        if (StringUtils.isEqual(this.right, right)) return;
        this.right = right;
        resetText();
    }

    /**
     * 设置左中右的文案
     */
    public void setAllText(String left, String middle, String right) {
        this.left = left;
        this.middle = middle;
        this.right = right;
        resetText();
    }

    /**
     * Colour setters do not compare against the old value, so each call rebuilds the text.
     */
    public void setLeftColor(@ColorInt int leftColor) {
        this.leftColor = leftColor;
        resetText();
    }

    public void setMiddleColor(@ColorInt int middleColor) {
        this.middleColor = middleColor;
        resetText();
    }

    public void setRightColor(@ColorInt int rightColor) {
        this.rightColor = rightColor;
        resetText();
    }

    /**
     * Takes colour resource ids rather than colour ints and resolves them with no theme, unlike
     * ofColor, which uses the context theme.
     */
    public void setColor(@ColorRes int leftColor, @ColorRes int middleColor, @ColorRes int rightColor) {
        this.leftColor = ResourcesCompat.getColor(getResources(), leftColor, null);
        this.middleColor = ResourcesCompat.getColor(getResources(), middleColor, null);
        this.rightColor = ResourcesCompat.getColor(getResources(), rightColor, null);
        resetText();
    }

    private void resetText() {
        // A new builder is used on every rebuild, so the text reflects only the current field
        // values.
        SpannyBuilder sp = new SpannyBuilder();
        sp.append(buildSpannableItem(left, leftColor, leftSize))
                .append(buildSpannableItem(middle, middleColor, middleSize))
                .append(buildSpannableItem(right, rightColor, rightSize));
        setText(sp.build());
    }

    private SpannyBuilder.SpannyItem buildSpannableItem(String text, @ColorInt int color, int size) {
        return SpannyBuilder.SpannyItem.of(text).color(color).size(size);
    }

    /**
     * Binds a numeric value, which is formatted with String.valueOf, so 12.5 shows as "12.5" and 3
     * shows as "3.0".
     */
    @BindingAdapter("left")
    public static void setPrice(ReSpannyTextView textView, double left) {
        textView.setLeft(String.valueOf(left));
    }

    @BindingAdapter("middle")
    public static void setMiddle(ReSpannyTextView textView, double middle) {
        textView.setMiddle(String.valueOf(middle));
    }

    /**
     * Unlike left and middle, the right piece is bound as a String and passed through unchanged.
     */
    @BindingAdapter("right")
    public static void setRight(ReSpannyTextView textView, String right) {
        textView.setRight(right);
    }

    /**
     * Colour adapters expect an already resolved colour int, not a resource id.
     */
    @BindingAdapter("left_color")
    public static void setLeftColor(ReSpannyTextView textView, @ColorInt int color) {
        textView.setLeftColor(color);
    }

    @BindingAdapter("middle_color")
    public static void setMiddleColor(ReSpannyTextView textView, @ColorInt int color) {
        textView.setMiddleColor(color);
    }

    @BindingAdapter("right_color")
    public static void setRightColor(ReSpannyTextView textView, @ColorInt int color) {
        textView.setRightColor(color);
    }
}
