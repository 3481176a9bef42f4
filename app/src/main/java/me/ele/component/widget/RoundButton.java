/*
 * Draws a button background from colour lists, one drawable for each view state. The constructor
 * reads colours, corner radius and border width from styled attributes. Each setter stores its
 * value and calls update, which builds a state list of rounded rectangles and sets it as the
 * background. Attaching to a window posts one more update so that the height is known when the
 * default radius is used.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.ColorInt;

import me.ele.R;
import me.ele.base.utils.ViewUtils6;

/**
 * 圆角按钮，按状态绘制背景和边框
 *
 */
public class RoundButton extends Button {

    /**
     * Marks "no radius given"; generateDrawable then uses half the view height, which gives fully
     * round ends.
     */
    private static final int DEFAULT_CORNER_RADIUS = -1;
    private ColorStateList borderColor;
    private ColorStateList backgroundColor;
    private ColorStateList textColor;
    private int borderStrokeWidth;
    private int cornerRadius;

    private boolean isAttached;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundButton, defStyleAttr, R.style.RoundButton);
        backgroundColor = ta.getColorStateList(R.styleable.RoundButton_roundBackgroundColor);
        borderColor = ta.getColorStateList(R.styleable.RoundButton_roundBorderColor);
        textColor = ta.getColorStateList(R.styleable.RoundButton_android_textColor);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundButton_cornerRadius, DEFAULT_CORNER_RADIUS);
        // The border is 1 pixel wide unless the style sets it.
        borderStrokeWidth = ta.getDimensionPixelSize(R.styleable.RoundButton_borderStrokeWidth, 1);
        ta.recycle();
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = ColorStateList.valueOf(backgroundColor);
        requestLayout();
        update();
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = ColorStateList.valueOf(borderColor);
        requestLayout();
        update();
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = ColorStateList.valueOf(color);
        requestLayout();
        update();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        requestLayout();
        update();
    }

    private void update() {
        // The ColorStateList overload is called here, not the int override above, so this does not
        // loop back into update.
        setTextColor(textColor);
        // If the style gave no colour, red is used for both fill and border.
        backgroundColor = backgroundColor == null ? ColorStateList.valueOf(Color.RED) : backgroundColor;
        borderColor = borderColor == null ? ColorStateList.valueOf(Color.RED) : borderColor;
        // A StateListDrawable uses the first entry that matches, so pressed wins over selected,
        // and selected over disabled. The empty set matches any state and must stay last.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}};
        StateListDrawable backgroundDrawable = new StateListDrawable();
        for (int[] state : states) {
            // Black is only used if the list has no colour for this state and no default.
            int fillColor = backgroundColor.getColorForState(state, Color.BLACK);
            int strokeColor = borderColor.getColorForState(state, Color.BLACK);
            backgroundDrawable.addState(state, generateDrawable(fillColor, strokeColor));
        }
        ViewUtils6.setViewBackground(this, backgroundDrawable);
    }

    private Drawable generateDrawable(int fillColor, int strokeColor) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // For example, a height of 48 gives a radius of 24. Before layout getHeight() is 0, so the
        // default radius gives square corners until update runs again.
        int radius = cornerRadius == DEFAULT_CORNER_RADIUS ? getHeight() >> 1 : cornerRadius;
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(borderStrokeWidth, strokeColor);
        return drawable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is never cleared, so only the first attach posts an update; later re-attaches
        // do not.
        if (!isAttached) {
            isAttached = true;
            // Posting waits until after layout, when getHeight() has a real value for the default
            // radius.
            post(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            });
        }
    }
}
