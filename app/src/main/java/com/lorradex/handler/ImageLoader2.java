package com.lorradex.handler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts the SDK's own pictures into views. A picture is named by its drawable resource name and
 * taken at the given screen density.
 */
public class ImageLoader2 {

    // Nothing is shown when the name is not a drawable of the app or the view is null.
    public static void loadImage(Context context, String name, ImageView view, int density) {
        if (context == null || view == null || name == null) {
            return;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return;
        }
        Drawable drawable = context.getResources().getDrawableForDensity(id, density, context.getTheme());
        view.setImageDrawable(drawable);
    }
}
