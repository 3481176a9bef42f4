package me.ele.app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Below API 21 there are no window insets to pass on, so nothing is done.
 */
class SplashInsetsHelperCompat implements SplashInsetsHelper {

    @Override
    public void configureApplyInsets(View layout) {
    }

    @Override
    public void dispatchChildInsets(View child, Object insets) {
    }

    @Override
    public void applyMarginInsets(ViewGroup.MarginLayoutParams lp, Object insets) {
    }
}
