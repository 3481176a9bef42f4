/*
 * A view that fills the status bar strip and paints it to match the channel toolbar theme. Its
 * height starts as the system status bar height on API 21 and later, or 0 before that. The height
 * is replaced by the top system window inset each time insets reach the view. onMeasure reports
 * that height with the parent's width. updateStatusBarTheme paints either a customised theme
 * background or plain white, and turns the window's light status bar mode off or on to match.
 */
package me.ele.newretail.channel.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.StatusBarUtils;
import me.ele.design.SystemBarUtils;
import me.ele.newretail.channel.model.ChannelToolbarTheme;
import me.ele.newretail.channel.util.ThemeUtil;

/**
 * 状态栏view
 */

public class ChannelStatusBarView extends View implements OnApplyWindowInsetsListener {
    public int height;

    public ChannelStatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT < 21) {
            height = 0;
        } else {
            height = SystemBarUtils.getStatusBarHeight(context);
        }
        // Registering itself as listener makes the dispatched window insets, not the initial
        // estimate, the final source of the height.
        ViewCompat.setOnApplyWindowInsetsListener(this, this);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        IncrementalChange change = InstantFixClassMap.get(10820, 52222);
        if (change != null) {
            return (WindowInsetsCompat) change._access$dispatch(52222, this, v, insets);
        } else {
            // Insets go back unconsumed so dispatch continues past this view. No relayout is
            // requested here, so the new height only shows at the next measure pass.
            height = insets.getSystemWindowInsetTop();
            return insets;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IncrementalChange change = InstantFixClassMap.get(10820, 52223);
        if (change != null) {
            change._access$dispatch(52223, this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec));
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    public void updateStatusBarTheme(ChannelToolbarTheme theme) {
        IncrementalChange change = InstantFixClassMap.get(10820, 52224);
        if (change != null) {
            change._access$dispatch(52224, this, theme);
        } else {
            // A zero height, whether before API 21 or from a zero top inset, skips all theming,
            // including the status bar mode change.
            if (height != 0) {
                if (theme != null && theme.customized) {
                    // The strip's own height is passed in so ThemeUtil can derive the colour for
                    // this part of the header.
                    int color = ThemeUtil.computeColor(theme, height);
                    ThemeUtil.applyBackground(this, theme.headerBackground, color);
                    // getContext() is cast to Activity, so this view must be inflated with an
                    // activity context; a wrapped or application context would throw
                    // ClassCastException.
                    StatusBarUtils.setLightStatusBar(((Activity) getContext()).getWindow(), false);
                } else {
                    setBackgroundColor(Color.WHITE);
                    StatusBarUtils.setLightStatusBar(((Activity) getContext()).getWindow(), true);
                }
            }
        }
    }

}
