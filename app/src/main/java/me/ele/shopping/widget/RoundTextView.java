/*
 * A TextView that turns its solid background colour into a pill-shaped GradientDrawable of the
 * same colour. Its horizontal padding comes from the text size, and its corner radius is set to
 * half the height whenever the size changes.
 */
package me.ele.shopping.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import me.ele.ViewUtils2;

public class RoundTextView extends TextView {

    private GradientDrawable roundBackground = new GradientDrawable();

    public RoundTextView(Context context) {
        super(context);
        initBackground();
    }


    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    @TargetApi(21)
    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBackground();
    }

    /**
     * The background must already be a ColorDrawable from XML attributes or a style when the
     * constructor runs; any other drawable, or none at all, throws.
     */
    private void initBackground() {
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            roundBackground.setShape(GradientDrawable.RECTANGLE);
            int color = ((ColorDrawable) background).getColor();
            roundBackground.setColor(color);
            ViewUtils2.setBackground(this, roundBackground);
            // The horizontal padding is half the text size, e.g. 28 px text gives 14 px left and
            // right; the vertical padding is kept.
            int padding = (int) getTextSize() / 2;
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        } else {
            throw new RuntimeException("RoundTextView can set background color only");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A corner radius of half the height makes the short ends fully round; a view 40 px tall
        // gets radius 20.
        roundBackground.setCornerRadius(h >> 1);
    }

}
