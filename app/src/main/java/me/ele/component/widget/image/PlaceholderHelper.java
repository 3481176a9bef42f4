package me.ele.component.widget.image;

import androidx.annotation.DrawableRes;

import me.ele.R;

/**
 * The placeholder shown while a user's image loads: the same plain shape for every user, so a
 * missing user id still gets one.
 */
public final class PlaceholderHelper {

    private PlaceholderHelper() {
    }

    @DrawableRes
    public static int getPlaceholderResId(String userId) {
        return R.drawable.eleme_place_holder_shape;
    }
}
