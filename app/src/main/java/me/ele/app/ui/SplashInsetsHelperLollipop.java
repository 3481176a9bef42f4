package me.ele.app.ui;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * API 21+: the layout receives the system window insets through a listener and hands them to
 * its children, either dispatched or as margins.
 */
@TargetApi(21)
class SplashInsetsHelperLollipop implements SplashInsetsHelper {

    @Override
    public void configureApplyInsets(View layout) {
        if (layout instanceof SplashFrameLayout) {
            layout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    ((SplashFrameLayout) v).setInsets(insets);
                    return insets.consumeSystemWindowInsets();
                }
            });
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void dispatchChildInsets(View child, Object insets) {
        child.dispatchApplyWindowInsets((WindowInsets) insets);
    }

    @Override
    public void applyMarginInsets(ViewGroup.MarginLayoutParams lp, Object insets) {
        WindowInsets windowInsets = (WindowInsets) insets;
        lp.leftMargin = windowInsets.getSystemWindowInsetLeft();
        lp.topMargin = windowInsets.getSystemWindowInsetTop();
        lp.rightMargin = windowInsets.getSystemWindowInsetRight();
        lp.bottomMargin = windowInsets.getSystemWindowInsetBottom();
    }
}
