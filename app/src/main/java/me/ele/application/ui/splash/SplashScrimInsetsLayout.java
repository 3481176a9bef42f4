/*
 * Swallows the system window insets at this layout, so neither it nor its children apply them as
 * padding.
 */
package me.ele.application.ui.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SplashScrimInsetsLayout extends FrameLayout {

    public SplashScrimInsetsLayout(Context context) {
        this(context, null);
    }

    public SplashScrimInsetsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashScrimInsetsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A listener set through ViewCompat replaces the view's default onApplyWindowInsets, so no
        // fitsSystemWindows padding is applied here.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            private static transient IpChange $ipChange;

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36539")) {
                    return (WindowInsetsCompat) ipChange.ipc$dispatch("36539", new Object[]{this, view, insets});
                }
                // Returning consumed insets also keeps them from being dispatched to the children,
                // whatever values they hold.
                return insets.consumeSystemWindowInsets();
            }
        });
    }
}
