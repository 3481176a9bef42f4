package me.ele.base.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/** View helpers under the name some order and shop views use; see {@link ViewUtils}. */
public class ViewTreeUtils extends ViewUtils {

    protected ViewTreeUtils() {
    }

    public static void a(View view, Drawable background) {
        setBackground(view, background);
    }
}
