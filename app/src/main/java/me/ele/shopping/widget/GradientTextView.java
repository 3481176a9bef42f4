/*
 * Gives a text view a two-colour gradient background with rounded corners, built by
 * HomePageUtils.createGradientDrawable. The attribute-set constructor reads the colours and radius
 * from XML, defaulting to opaque white and 0. The single-argument constructor sets no gradient
 * until setBackground(int, int, int) is called.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import me.ele.R;
import me.ele.homepage.utils.HomePageUtils;

public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.sp_GradientTextView);

        int startColor = array.getColor(R.styleable.sp_GradientTextView_sp_gradientStartColor, 0xFFFFFFFF);
        int endColor = array.getColor(R.styleable.sp_GradientTextView_sp_gradientEndColor, 0xFFFFFFFF);
        int cornerRadius = array.getDimensionPixelSize(R.styleable.sp_GradientTextView_sp_cornerRadius, 0);
        array.recycle();

        setBackground(startColor, endColor, cornerRadius);
    }

    /**
     * Overloads View.setBackground so callers can pass colours and a radius in pixels instead of a
     * Drawable; each call builds a new drawable.
     */
    public void setBackground(int startColor, int endColor, int cornerRadius) {
        setBackground(HomePageUtils.createGradientDrawable(startColor, endColor, cornerRadius));
    }

}
