/*
 * A FrameLayout whose constructors all chain into the three-argument one, which registers a
 * window-insets listener that consumes the system window insets each time insets are dispatched to
 * this view.
 */
package me.ele.application.ui.splash;

import android.content.Context;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SplashScrimInsetsLayout extends FrameLayout {

    public SplashScrimInsetsLayout(Context context) {
        // Chains with null attributes and then default style 0, so every construction path reaches
        // the listener setup.
        this(context, null);
    }

    public SplashScrimInsetsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashScrimInsetsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat compat) {
                // Reports the system window insets as consumed, not applied as padding here.
                return compat.consumeSystemWindowInsets();
            }
        });
    }
}
