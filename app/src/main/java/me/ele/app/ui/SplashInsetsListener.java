package me.ele.app.ui;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Consumes all system window insets of the splash layout so that none reach its children.
 */
class SplashInsetsListener implements OnApplyWindowInsetsListener {
    private final SplashScrimInsetsLayout layout;

    SplashInsetsListener(SplashScrimInsetsLayout layout) {
        this.layout = layout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Returning consumed insets stops dispatch below the layout.
        return insets.consumeSystemWindowInsets();
    }
}
