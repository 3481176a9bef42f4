/*
 * Button with a pill-shaped background built as a state list of GradientDrawables, one for pressed
 * or selected, one for disabled and one as the default. Each drawable has a corner radius of half
 * the button's measured height and a 1-pixel stroke. All four constructors set the same defaults,
 * transparent fills with grey, blue and light-grey strokes, then build the background at once.
 * setColors stores six fill and stroke colours.
 */
package me.ele.shopping.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import me.ele.ViewUtils;

public class RoundButton extends Button {

    public static final int DEFAULT_SHAPE = 0;
    public static final int COLOR_BLUE = Color.parseColor("#3190e8");
    public static final int COLOR_GRAY = Color.parseColor("#999999");
    public static final int COLOR_GRAY_STROKE = Color.parseColor("#999999");
    public static final int COLOR_BLUE_STROKE = Color.parseColor("#3190e8");
    public static final int COLOR_LIGHT_GRAY = Color.parseColor("#dddddd");
    private int normalFill;
    private int pressedFill;
    private int disabledFill;
    private int normalStroke;
    private int pressedStroke;
    private int disabledStroke;

    public RoundButton(Context context) {
        super(context);
        // A colour int of 0 is fully transparent, so the default fill shows what lies behind.
        normalFill = 0;
        pressedFill = 0;
        disabledFill = 0;
        normalStroke = COLOR_GRAY_STROKE;
        pressedStroke = COLOR_BLUE_STROKE;
        disabledStroke = COLOR_LIGHT_GRAY;

        applyBackground();
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalFill = 0;
        pressedFill = 0;
        disabledFill = 0;
        normalStroke = COLOR_GRAY_STROKE;
        pressedStroke = COLOR_BLUE_STROKE;
        disabledStroke = COLOR_LIGHT_GRAY;

        applyBackground();
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalFill = 0;
        pressedFill = 0;
        disabledFill = 0;
        normalStroke = COLOR_GRAY_STROKE;
        pressedStroke = COLOR_BLUE_STROKE;
        disabledStroke = COLOR_LIGHT_GRAY;

        applyBackground();
    }

    /**
     * The four-argument Button constructor exists only from API 21.
     */
    @TargetApi(21)
    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        normalFill = 0;
        pressedFill = 0;
        disabledFill = 0;
        normalStroke = COLOR_GRAY_STROKE;
        pressedStroke = COLOR_BLUE_STROKE;
        disabledStroke = COLOR_LIGHT_GRAY;

        applyBackground();
    }

    public void setColors(int normalFill, int normalStroke, int pressedFill, int pressedStroke,
            int disabledFill, int disabledStroke) {
        this.normalFill = normalFill;
        this.normalStroke = normalStroke;
        this.pressedFill = pressedFill;
        this.pressedStroke = pressedStroke;
        this.disabledFill = disabledFill;
        this.disabledStroke = disabledStroke;
    }

    /**
     * StateListDrawable uses the first entry that matches, so pressed and selected win over
     * disabled, and the empty default must come last.
     */
    private void applyBackground() {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressedDrawable = createDrawable(pressedFill, pressedStroke);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        // A negated attribute matches when that state is absent, that is, when the button is
        // disabled.
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                createDrawable(disabledFill, disabledStroke));
        // An empty state set matches any state, acting as the fallback.
        drawable.addState(new int[0], createDrawable(normalFill, normalStroke));
        ViewUtils.setBackground(this, drawable);
    }

    private Drawable createDrawable(int fill, int stroke) {
        // A measure spec of 0 means unspecified size, so this measures the button's natural size
        // at the time the drawable is built.
        measure(0, 0);
        // Shifting right by one halves the height; a 40-pixel button gets a 20-pixel radius and
        // fully rounded ends.
        int height = getMeasuredHeight() >> 1;
        GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE, made round by the corner radius.
        drawable.setShape(0);
        drawable.setCornerRadius(height);
        drawable.setColor(fill);
        drawable.setStroke(1, stroke);
        return drawable;
    }
}
