/*
 * A compact badge text view: each constructor chains to the three-argument one, which sets text
 * size, dp-based padding and a default background, and updateBackground swaps in a left-to-right
 * two-color gradient rectangle with a thin stroke.
 */
package me.ele.search.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.HummingBirdTextView;

/**
 * 带渐变背景的角标文本
 *
 */
public class CellHummingBirdTextView extends HummingBirdTextView {
    public CellHummingBirdTextView(Context context) {
        this(context, null);
    }

    public CellHummingBirdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellHummingBirdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(11f);
        // Converted from dp so the 5dp horizontal and 2dp vertical padding scale with screen
        // density.
        int padding = ScreenUtil2.dpToPx(5.0f);
        int paddingVertical = ScreenUtil2.dpToPx(2.0f);
        setPadding(padding, paddingVertical, padding, paddingVertical);
        updateBackground("ff00AAFF", "ff0085FF");
    }

    public void updateBackground(String color1, String color2, int strokeColor) {
        // The order matters: with LEFT_RIGHT, color1 is drawn at the left edge and color2 at the
        // right.
        int[] colors = new int[]{ColorUtils2.parseColor(color1),
                ColorUtils2.parseColor(color2)};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The width here is in raw pixels, not dp, so the border stays one pixel on any density.
        drawable.setStroke(1, strokeColor);
        // Each call builds a new drawable that replaces the whole background.
        ViewCompat.setBackground(this, drawable);
    }
}
