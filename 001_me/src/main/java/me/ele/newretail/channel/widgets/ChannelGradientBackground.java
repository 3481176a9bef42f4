/*
 * A header background view whose height is fixed when it is built, not taken from its layout. The
 * constructor takes the toolbar height of the current activity and, on API 21 and later, adds the
 * status bar height. onMeasure then reports that height with whatever width the parent offers.
 * updateTheme colours it from a customised toolbar theme or from a plain colour int. A private
 * helper can fill it with a vertical gradient instead.
 */
package me.ele.newretail.channel.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.ActivityStack;
import me.ele.base.utils.DensityUtils;
import me.ele.design.SystemBarUtils;
import me.ele.newretail.channel.model.ChannelToolbarTheme;

public class ChannelGradientBackground extends View {
    /**
     * Height in pixels, computed once in the constructor and never recomputed afterwards.
     */
    public int height;

    public ChannelGradientBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Despite the variable name, this is the toolbar height, and it is measured against the
        // activity ActivityStack reports as current rather than this view's own context.
        int statusBarHeight = DensityUtils.getToolbarHeight(ActivityStack.getInstance().current());

        // Before API 21 only the toolbar height counts. From 21 on, both heights are summed, so a
        // 48 px toolbar plus a 24 px status bar gives 72.
        if (Build.VERSION.SDK_INT < 21) {
            height = statusBarHeight;
        } else {
            height = statusBarHeight + SystemBarUtils.getStatusBarHeight(context);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IncrementalChange change = InstantFixClassMap.get(10819, 52217);
        if (change != null) {
            change._access$dispatch(52217, this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec));
        } else {
            // The parent's height spec is ignored entirely, so match_parent or wrap_content in XML
            // cannot change the height.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    public void updateTheme(ChannelToolbarTheme theme) {
        IncrementalChange change = InstantFixClassMap.get(10819, 52218);
        if (change != null) {
            change._access$dispatch(52218, this, theme);
        } else {
            // A null or non-customised theme leaves the current background untouched.
            if (theme != null && theme.customized) {
                setBackgroundColor(theme.backgroundColor);
            }
        }
    }

    public void updateTheme(@ColorInt int colorInt) {
        IncrementalChange change = InstantFixClassMap.get(10819, 52219);
        if (change != null) {
            change._access$dispatch(52219, this, new Integer(colorInt));
        } else {
            setBackgroundColor(colorInt);
        }
    }

    private void updateBackground(int[] colors) {
        IncrementalChange change = InstantFixClassMap.get(10819, 52220);
        if (change != null) {
            change._access$dispatch(52220, this, colors);
        } else {
            // Replaces any solid colour set by updateTheme, with colors[0] at the top edge.
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
        }

    }
}
