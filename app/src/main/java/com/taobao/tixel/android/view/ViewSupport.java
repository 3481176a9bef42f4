/*
 * Writes ConstraintLayout dimension ratios, either as a decimal or as "numerator:denominator",
 * into a view's layout params or straight into given params.
 */
package com.taobao.tixel.android.view;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ViewSupport {
    public static void setConstraintDimensionRatio(View view, float ratio) {
        // The cast throws ClassCastException unless the view's params are
        // ConstraintLayout.LayoutParams.
        setConstraintDimensionRatio((ConstraintLayout.LayoutParams) view.getLayoutParams(), ratio);
    }

    public static void setConstraintDimensionRatio(View view, int numerator, int denominator) {
        setConstraintDimensionRatio((ConstraintLayout.LayoutParams) view.getLayoutParams(), numerator, denominator);
    }

    public static void setConstraintDimensionRatio(ConstraintLayout.LayoutParams layoutParams, float ratio) {
        // String concatenation uses Float.toString, so 0.75f becomes "0.75". Assigning the field
        // does not itself request a new layout.
        layoutParams.dimensionRatio = "" + ratio;
    }

    public static void setConstraintDimensionRatio(ConstraintLayout.LayoutParams layoutParams, int numerator, int denominator) {
        // For example, 16 and 9 give "16:9".
        layoutParams.dimensionRatio = "" + numerator + ":" + denominator;
    }
}
