/*
 * Draws a full-width band whose height equals the action bar plus, on Lollipop and later, the
 * status bar, and can be recoloured from a channel config or a raw colour. The height is worked
 * out once in the constructor and then reported by every measure pass, whatever height the parent
 * offers. Each method first asks AndroidInstantRuntime whether a runtime patch is registered under
 * its key; if so, the call and its arguments go to that patch and the method's own body is
 * skipped.
 */
package me.ele.newretail.channel.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.UiUtils;
import me.ele.newretail.channel.style.ChannelConfig;

public class ChannelGradientBackground extends View {
    private static transient IpChange $ipChange;
    /**
     * Height in pixels, set only in the constructor and used unchanged by every measure pass.
     */
    private int height;

    public ChannelGradientBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The action bar height comes from whichever activity ActivityTracker reports as current,
        // not from the context passed to this constructor.
        int actionBarHeight = ScreenUtil2.getActionBarHeight(ActivityTracker.getInstance().
                getCurrentActivity());
        // Before Lollipop only the action bar counts; later, for example, a 72 px status bar plus
        // a 144 px action bar gives 216 px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height = actionBarHeight;
        } else {
            height = UiUtils.getStatusBarHeight(context) + actionBarHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13730")) {
            change.ipc$dispatch("13730", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Width follows the parent's spec size, while heightMeasureSpec is ignored in favour of
        // the fixed height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void updateTheme(ChannelConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13754")) {
            change.ipc$dispatch("13754", new Object[]{this, config});
        } else if (config != null) {
            setBackgroundColor(config.selectedTextColor);
        }
    }

    public void updateTheme(int imgh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13764")) {
            change.ipc$dispatch("13764", new Object[]{this, Integer.valueOf(imgh)});
        } else {
            // The int is applied directly as an ARGB background colour.
            setBackgroundColor(imgh);
        }
    }

    private void updateBackground(int[] colors) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13747")) {
            change.ipc$dispatch("13747", new Object[]{this, colors});
        } else {
            // Colours run from the top edge to the bottom; setting this drawable replaces any
            // solid colour set by updateTheme.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    colors);
            setBackground(gradientDrawable);
        }
    }
}
