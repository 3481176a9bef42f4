/*
 * Builds a FrameLayout that, on every constructor path, registers a SplashInsetsListener created
 * with itself as the handler for window insets applied to it.
 */
package me.ele.app.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SplashScrimInsetsLayout extends FrameLayout {
    public SplashScrimInsetsLayout(Context context) {
        this(context, null);
    }

    public SplashScrimInsetsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashScrimInsetsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewCompat.setOnApplyWindowInsetsListener(this, new SplashInsetsListener(this));
    }
}
