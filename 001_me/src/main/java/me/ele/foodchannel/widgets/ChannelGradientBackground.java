/*
 * Draws the channel page's header background as a fixed-height view that is either a vertical
 * gradient or plain white, and switches the status bar icon mode to match. The height is fixed
 * once in the constructor, and onMeasure reports it whatever the parent's height spec says.
 * updateStatusBarTheme does not style the view itself; it uses post to run
 * updateStatusBarThemeDelay on a later pass of the view's message queue.
 */
package me.ele.foodchannel.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.design.ScreenUtils;
import me.ele.foodchannel.skin.GradientConfig;
import me.ele.foodchannel.skin.GradientHelper;

public class ChannelGradientBackground extends View {
    private static transient IpChange $ipChange;
    /**
     * Measured height in pixels, assigned only in the constructor.
     */
    private int height;

    static {
        ReportUtil.addClassCallTime(-1475338673);
    }

    public ChannelGradientBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int bgHeight = DensityUtils.dp2px(206.0F);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height = bgHeight;
        } else {
            // From Lollipop on, the status bar height is added. For example, at density 3.0 the
            // 206dp base is 618px, and with a 72px status bar the view is 690px tall.
            height = ScreenUtils.getStatusBarHeight(context) + bgHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8726")) {
            change.ipc$dispatch("8726", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void updateStatusBarTheme(final GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8731")) {
            change.ipc$dispatch("8731", new Object[]{this, config});
            return;
        }
        post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-461255908);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8774")) {
                    change.ipc$dispatch("8774", new Object[]{this});
                    return;
                }
                updateStatusBarThemeDelay(config);
            }
        });
    }

    public void updateStatusBarThemeDelay(GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8735")) {
            change.ipc$dispatch("8735", new Object[]{this, config});
            return;
        }
        if (height == 0) {
            return;
        }
        if (config != null && config.isGradientEnabled()) {
            GradientHelper.applyGradient(this, config.startColor, config.middleColor, config.endColor, 0, config.middlePosition, config.endPosition);
            // The gradient starts at offset 0 with the config's start color. The Activity cast
            // requires the view to have an Activity context; any other context throws
            // ClassCastException.
            WindowUtils.setStatusBarLightMode(((Activity) getContext()).getWindow(), false);
        } else {
            // A null config or a disabled gradient falls back to a white background with status
            // bar light mode turned on.
            setBackgroundColor(Color.WHITE);
            WindowUtils.setStatusBarLightMode(((Activity) getContext()).getWindow(), true);
        }
    }
}
