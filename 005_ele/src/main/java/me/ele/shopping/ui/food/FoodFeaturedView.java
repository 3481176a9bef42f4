/*
 * A RoundButton fixed as a small tag: the constructor sets its label and 10sp text, converts the
 * dp padding fields to pixels, and sets a text color, a border of the same RGB at 0x80 alpha, and
 * a 1dp corner radius.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.DisplayUtils;
import me.ele.component.widget.RoundButton;

public class FoodFeaturedView extends RoundButton {

    /**
     * These are dp or sp values read only in the constructor, so changing them later has no
     * effect.
     */
    private int verticalPadding = 0;
    private int horizontalPadding = 3;
    private int textSize = 10;


    public FoodFeaturedView(Context context) {
        this(context, null);
    }

    public FoodFeaturedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodFeaturedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("老板推荐");
        setTextSize(textSize);
        int paddingh = DisplayUtils.dp(horizontalPadding);
        int paddingv = DisplayUtils.dp(verticalPadding);
        setPadding(paddingh, paddingv, paddingh, paddingv);
        setTextColor(0xffed7e1b);
        setBorderColor(0x80ed7e1b);
        setCornerRadius(DisplayUtils.dp(1.0f));
    }


}
