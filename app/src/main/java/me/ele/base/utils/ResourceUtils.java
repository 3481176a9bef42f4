package me.ele.base.utils;

import android.content.res.TypedArray;

import androidx.annotation.ArrayRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;

/** The application's resources under the names callers use, on top of {@link ResourceUtil}. */
public class ResourceUtils extends ResourceUtil {

    protected ResourceUtils() {
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getDimenPixelSize(@DimenRes int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimenPixel(@DimenRes int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimenPx(@DimenRes int id) {
        return getDimensionPixelSize(id);
    }

    public static int dimenPixel(@DimenRes int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimen(@DimenRes int id) {
        return getDimension(id);
    }

    public static String getFormattedString(@StringRes int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String formatString(@StringRes int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String format(@StringRes int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static CharSequence getText(@StringRes int id) {
        return getResources().getText(id);
    }

    public static int getInteger(@IntegerRes int id) {
        return getResources().getInteger(id);
    }

    /** The colours of an array resource, in order; an entry that is no colour gives 0. */
    public static int[] getColorArray(@ArrayRes int id) {
        TypedArray array = getResources().obtainTypedArray(id);
        try {
            int[] colors = new int[array.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = array.getColor(i, 0);
            }
            return colors;
        } finally {
            array.recycle();
        }
    }
}
