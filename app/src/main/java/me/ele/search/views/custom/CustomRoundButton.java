/*
 * A Button whose background is a state list of rounded rectangles built from XML or setter colors.
 * Top corners use upCornerRadius, bottom corners use cornerRadius, and the bottom corners become
 * half the view height when no radius is given. Each setter stores its value and rebuilds the
 * background through update. The constructor does not build it; the first build is posted from the
 * first onAttachedToWindow, by which time a height is more likely to be known.
 */
package me.ele.search.views.custom;

import android.annotation.SuppressLint;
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

@SuppressLint("AppCompatCustomView")
public class CustomRoundButton extends Button {
    private int cornerRadius;
    private int borderStrokeWidth;
    private ColorStateList borderColor;
    private ColorStateList backgroundColor;
    private ColorStateList textColor;
    private int upCornerRadius = 0;

    public CustomRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // RoundButton is the default style; cornerRadius defaults to -1, a marker meaning "half
        // the height", and borderStrokeWidth defaults to 1px.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton, defStyleAttr, R.style.RoundButton);

        backgroundColor = a.getColorStateList(R.styleable.RoundButton_roundBackgroundColor);
        borderColor = a.getColorStateList(R.styleable.RoundButton_roundBorderColor);
        // Stays null when the attribute is unset; update passes it to setTextColor as is.
        textColor = a.getColorStateList(R.styleable.RoundButton_android_textColor);
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundButton_cornerRadius, -1);
        borderStrokeWidth = a.getDimensionPixelSize(R.styleable.RoundButton_borderStrokeWidth, 1);

        a.recycle();
    }

    public CustomRoundButton(Context context) {
        this(context, null);
    }

    public CustomRoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = ColorStateList.valueOf(backgroundColor);
        requestLayout();
        update();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = ColorStateList.valueOf(textColor);
        requestLayout();
        update();
    }

    public void setUpcornerRadius(int upcornerRadius) {
        this.upCornerRadius = upcornerRadius;
        requestLayout();
        update();
    }

    private void update() {
        // This resolves to TextView's ColorStateList overload, not the int override above, so it
        // does not recurse into update.
        setTextColor(textColor);

        // Missing background or border colors fall back to red and are stored, so later updates
        // reuse the fallback.
        backgroundColor = backgroundColor == null ? ColorStateList.valueOf(Color.RED) : backgroundColor;
        borderColor = borderColor == null ? ColorStateList.valueOf(Color.RED) : borderColor;

        // A StateListDrawable uses the first entry that matches, so pressed beats selected and
        // selected beats disabled (-state_enabled means not enabled). The empty set matches every
        // state, so it must stay last as the default.
        int states[][] = {{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {-android.R.attr.state_enabled}, {}};
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (int state[] : states) {
            // When the color list has no entry for the state, black is used.
            int backgroundColor = this.backgroundColor.getColorForState(state, Color.BLACK);
            int borderColor = this.borderColor.getColorForState(state, Color.BLACK);
            stateListDrawable.addState(state, generateDrawable(backgroundColor, borderColor));
        }

        ViewUtils6.setViewBackground(this, stateListDrawable);
    }

    private Drawable generateDrawable(int backgroundColor, int borderColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        float bottomRadius = this.cornerRadius;
        if (cornerRadius == -1) {
            // For example, a height of 88px gives 44px. Before layout getHeight() is 0, which
            // gives square bottom corners until update runs again.
            bottomRadius = getHeight() >> 1;
        }

        // Pairs are ordered top-left, top-right, bottom-right, bottom-left. The top corners
        // default to 0 unless setUpcornerRadius is called.
        gradientDrawable.setCornerRadii(new float[]{upCornerRadius, upCornerRadius, upCornerRadius, upCornerRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(borderStrokeWidth, borderColor);
        return gradientDrawable;
    }

    private boolean isAttached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // isAttached is never reset, so only the first attach posts an update; later attaches keep
        // the existing background.
        if (!isAttached) {
            isAttached = true;
            post(new Runnable() {
                @Override
                public void run() {
                    update();
                }
            });
        }
    }
}
