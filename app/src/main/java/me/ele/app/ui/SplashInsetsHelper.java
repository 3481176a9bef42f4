package me.ele.app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Window insets handling for SplashFrameLayout. The insets are passed as Object so that the
 * layout can hold them on SDK levels without WindowInsets.
 */
interface SplashInsetsHelper {
    void configureApplyInsets(View layout);

    void dispatchChildInsets(View child, Object insets);

    void applyMarginInsets(ViewGroup.MarginLayoutParams lp, Object insets);
}
