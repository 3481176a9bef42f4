/*
 * Provides a full-width strip as tall as the status bar, which paints itself from a channel config
 * and switches the window's status bar icons between dark and light. The height comes from UiUtils
 * on Lollipop and later and is 0 before that. When it is not positive, the view listens for window
 * insets and takes the top inset instead. onMeasure reports whatever height is current, and
 * updateStatusBarTheme does nothing while it is still 0. The view's context must be an Activity,
 * because theming reaches the window through a cast.
 */
package me.ele.newretail.channel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StatusBarUtils2;
import me.ele.design.UiUtils;
import me.ele.newretail.channel.gradient.GradientHelper;
import me.ele.newretail.channel.style.ChannelConfig;

public class ChannelStatusBarView extends View implements OnApplyWindowInsetsListener {
    private static transient IpChange $ipChange;
    /**
     * 0 means the height is not yet known; onApplyWindowInsets may replace it later.
     */
    private int height;

    public ChannelStatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height = 0;
        } else {
            height = UiUtils.getStatusBarHeight(context);
        }

        if (height <= 0) { // height unknown: take it from the window insets
            // The listener is only registered in this case, so a positive height from UiUtils is
            // never overridden by insets.
            ViewCompat.setOnApplyWindowInsetsListener(this, this);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13906")) {
            return ((WindowInsetsCompat) change.ipc$dispatch("13906",
                    new Object[]{this, view, insets}));
        }
        // Each inset dispatch overwrites the height without requesting layout, so the new value
        // takes effect at the next measure pass.
        height = insets.getSystemWindowInsetTop();
        // Returning the insets unchanged leaves them unconsumed for other views.
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13918")) {
            change.ipc$dispatch("13918", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void updateStatusBarTheme(ChannelConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13941")) {
            change.ipc$dispatch("13941",
                    new Object[]{this, config});
            return;
        }

        // Theming is skipped while the height is unknown, for example on pre-Lollipop before any
        // insets have arrived.
        if (height == 0) return;

        if (config == null) {
            // Without a config the strip goes plain white and the icons dark, so they stay visible
            // on white.
            setBackgroundColor(Color.WHITE);
            // The cast throws ClassCastException if the view was inflated with a non-Activity
            // context.
            StatusBarUtils2.setDarkStatusIcons(((Activity) getContext()).getWindow(), true);
        } else {
            // The config and this view's height go to GradientHelper.interpolateAt, and its
            // colour, together with config.textColor, is handed to applyEmptyGradient.
            int color = GradientHelper.interpolateAt(config, height);
            GradientHelper.applyEmptyGradient(this, config.textColor, color);
            // A themed strip gets light status bar icons.
            StatusBarUtils2.setDarkStatusIcons(((Activity) getContext()).getWindow(), false);
        }
    }
}
