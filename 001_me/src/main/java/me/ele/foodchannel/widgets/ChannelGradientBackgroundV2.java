/*
 * A header gradient background whose height follows a container view, capped at 206dp, and whose
 * gradient starts below the status bar. setContainer supplies the view to track.
 * updateStatusBarTheme queues two tasks on the view: updateRealHeight first clamps the height to
 * the container and requests layout, and only after that updateStatusBarThemeDelay paints the
 * gradient or white and sets the status bar mode. Without a container, the height stays at the
 * cap.
 */
package me.ele.foodchannel.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class ChannelGradientBackgroundV2 extends View {
    private static transient IpChange $ipChange;

    /**
     * Upper bound for the height in pixels, and also the starting height before any container is
     * read.
     */
    private final int mMaxHeight = DensityUtils.dp2px(206.0F);
    private int height = mMaxHeight;
    private View mContainer;

    static {
        ReportUtil.addClassCallTime(-461254357);
    }

    public ChannelGradientBackgroundV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8556")) {
            change.ipc$dispatch("8556", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void setContainer(View container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8559")) {
            change.ipc$dispatch("8559", new Object[]{this, container});
            return;
        }
        // The container is only stored here. Its height is read when the task queued by
        // updateStatusBarTheme runs, so the container must be set before that for the clamp to
        // apply.
        this.mContainer = container;

    }

    private void updateRealHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8565")) {
            change.ipc$dispatch("8565", new Object[]{this});
            return;
        }
        if (mContainer != null) {
            // At density 3.0, a 500px container gives min(618, 500) = 500. A container that has
            // not been laid out reports 0, which sets height to 0 and turns the later theme step
            // into a no-op.
            int realHeight = Math.min(mMaxHeight, mContainer.getHeight());
            // Calling requestLayout only when the value changes avoids a layout pass on every
            // theme update.
            if (height != realHeight) {
                height = realHeight;
                requestLayout();
            }
        }
    }

    public void updateStatusBarTheme(final GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8569")) {
            change.ipc$dispatch("8569", new Object[]{this, config});
            return;
        }
        post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-883804424);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8880")) {
                    change.ipc$dispatch("8880", new Object[]{this});
                    return;
                }
                updateRealHeight();
            }
        });
        // Posted after the height task, so the theme step already sees the updated height field
        // even if the requested layout has not run yet.
        post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-883804423);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "8892")) {
                    change.ipc$dispatch("8892", new Object[]{this});
                    return;
                }
                updateStatusBarThemeDelay(config);
            }
        });
    }

    public void updateStatusBarThemeDelay(GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8574")) {
            change.ipc$dispatch("8574", new Object[]{this, config});
            return;
        }
        if (height == 0) {
            return;
        }
        if (config != null && config.isGradientEnabled()) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
            // The gradient is applied from the status bar height onward. Its first color comes
            // from getColorAtOffset for that same offset instead of the config's startColor. The
            // Activity cast below requires an Activity context.
            GradientHelper.applyGradient(this, GradientHelper.getColorAtOffset(config, statusBarHeight), config.middleColor, config.endColor, statusBarHeight, config.middlePosition, config.endPosition);
            WindowUtils.setStatusBarLightMode(((Activity) getContext()).getWindow(), false);
        } else {
            setBackgroundColor(Color.WHITE);
            WindowUtils.setStatusBarLightMode(((Activity) getContext()).getWindow(), true);
        }
    }
}
