/*
 * A subclass of the retail submit activity that repaints the container, header and background view
 * with one shared color. It does this only when launched with the is_emallv4 extra set to 1, after
 * the parent's onCreate has built those views.
 */
package me.ele.newretail.submit;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;

public class RetailSubmitPopActivity extends RetailSubmitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent, missing extras, or any value other than 1 keeps the parent's colors;
        // an absent value counts as 0. Any exception is only printed.
        try {
            if (getIntent() != null
                    && getIntent().getExtras() != null
                    && getIntent().getExtras().getInt("is_emallv4", 0) == 1) {
                mContainerLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
                mPlaceOrderHeader.setBackgroundColor(Color.parseColor("#FAFAFA"));
                mBackgroundView.setBackground(createGradientBackground("#FAFAFA"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both gradient stops use the same color, which gives a flat fill. If the given string fails
     * to parse, a fixed fallback color is tried; if that fails too, the drawable is returned with
     * no colors set.
     */
    private Drawable createGradientBackground(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int c;
        try {
            c = Color.parseColor(color);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                c = Color.parseColor("#02B6FD");
            } catch (Exception fallbackError) {
                fallbackError.printStackTrace();
                return gradientDrawable;
            }
        }

        try {
            gradientDrawable.setColors(new int[]{c, c});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gradientDrawable;
    }
}
