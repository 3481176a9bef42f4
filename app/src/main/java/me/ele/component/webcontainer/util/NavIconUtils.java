package me.ele.component.webcontainer.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.BaseApplication;

/**
 * The back arrow shown by the web container toolbars.
 */
public final class NavIconUtils {

    private NavIconUtils() {
    }

    /** A new drawable on each call, so callers may tint it. */
    public static Drawable getNavigationIcon() {
        return ContextCompat.getDrawable(BaseApplication.get(), R.drawable.ic_arrow_back_black_24dp);
    }

    public static Drawable getBackIcon() {
        return getNavigationIcon();
    }
}
