/*
 * Renders a small white, centered, 10sp label with fixed text over a drawable background. The
 * constructors chain into the three-argument one, which applies all styling. updateBackground can
 * later swap that background for a left-to-right two-color gradient.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import me.ele.design.DesignUtils;

public class HummingBirdTextView extends TextView {

    public HummingBirdTextView(Context context) {
        this(context, null);
    }

    public HummingBirdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HummingBirdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set after super, so this text overrides any text given in XML attributes.
        setText("蜂鸟专送");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        int padding = DesignUtils.dpToPx(context, 1);
        // Horizontal padding is twice the vertical, so 1dp gives 2dp left and right.
        setPadding(padding * 2, padding, padding * 2, padding);
        // The single-argument setTextSize uses sp units.
        setTextSize(10);
        setBackgroundResource(me.ele.R.drawable.humming_bird_bg);
    }

    public void updateBackground(String beginColorStr, String endColorStr) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{DesignUtils.parseColor(beginColorStr), DesignUtils.parseColor(endColorStr)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DesignUtils.dpToPx(getContext(), 1));
        // Replaces the resource background set in the constructor.
        ViewCompat.setBackground(this, drawable);
    }
}
