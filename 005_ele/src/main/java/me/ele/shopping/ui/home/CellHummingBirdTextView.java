/*
 * Small text label drawn on a two-color, left-to-right gradient rectangle with slightly rounded
 * corners. The constructor sets 9 sp text, 2 dp horizontal padding and a default gradient.
 * setGradientColors swaps in colors parsed from strings.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.component.widget.HummingBirdTextView;

public class CellHummingBirdTextView extends HummingBirdTextView {

    public CellHummingBirdTextView(Context context) {
        this(context, null);
    }

    public CellHummingBirdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellHummingBirdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The single-argument setTextSize uses sp units.
        setTextSize(9);
        int hPadding = DisplayUtils.dp2px(2.0F);
        // Padding is horizontal only, with no top or bottom padding.
        setPadding(hPadding, 0, hPadding, 0);
        applyGradient(-16733441, -16742913);
    }

    public void setGradientColors(String startColor, String endColor) {
        applyGradient(ColorUtils.parseColor(startColor), ColorUtils.parseColor(endColor));
    }

    /**
     * Builds a new drawable on every call and sets it as the background, replacing the previous
     * one; corners are 1 dp.
     */
    private void applyGradient(int startColor, int endColor) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(DisplayUtils.dp2px(1.0F));
        ViewCompat.setBackground(this, gd);
    }
}
