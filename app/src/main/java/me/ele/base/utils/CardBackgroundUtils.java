package me.ele.base.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/** View backgrounds and layout listeners under the name some cards use; see {@link ViewUtils}. */
public class CardBackgroundUtils extends ViewUtils {

    protected CardBackgroundUtils() {
    }

    public static void setCardBackground(View view, Drawable background) {
        setBackground(view, background);
    }
}
