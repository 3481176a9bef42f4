/*
 * A view that covers the status bar area and paints it to match the channel header, either with a
 * gradient or plain white, while setting the status bar icon mode. Its height starts as the status
 * bar height, or 0 before Lollipop, and is replaced by the top system window inset whenever insets
 * are dispatched. onMeasure reports that height, and updateStatusBarTheme paints only when the
 * height is non-zero.
 */
package me.ele.foodchannel.widgets;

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
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.WindowUtils;
import me.ele.design.ScreenUtils;
import me.ele.foodchannel.skin.GradientConfig;
import me.ele.foodchannel.skin.GradientHelper;

public class ChannelStatusBarView extends View implements OnApplyWindowInsetsListener {
    private static transient IpChange $ipChange;
    private int height;

    static {
        ReportUtil.addClassCallTime(306015381);
        ReportUtil.addClassCallTime(-810544247);
    }

    public ChannelStatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            height = 0;
        } else {
            height = ScreenUtils.getStatusBarHeight(context);
        }
        // The view is its own insets listener, so onApplyWindowInsets keeps height in step with
        // the window.
        ViewCompat.setOnApplyWindowInsetsListener(this, this);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8807")) {
            return (WindowInsetsCompat) change.ipc$dispatch("8807", new Object[]{this, view, insets});
        }
        // No layout is requested here, so the new height takes effect on the next measure pass.
        // The insets are returned unchanged, without being consumed.
        height = insets.getSystemWindowInsetTop();
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8813")) {
            change.ipc$dispatch("8813", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void updateStatusBarTheme(GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8819")) {
            change.ipc$dispatch("8819", new Object[]{this, config});
            return;
        }
        if (height == 0) {
            return;
        }
        // Unlike the header backgrounds, this styling runs at once instead of through post.
        if (config != null && config.isGradientEnabled()) {
            // The int that getColorAtOffset returns for the bar height is passed with startColor
            // to applyStatusBarGradient. The Activity cast below requires an Activity context.
            int gradientHeight = GradientHelper.getColorAtOffset(config, height);
            GradientHelper.applyStatusBarGradient(this, config.startColor, gradientHeight);
            WindowUtils.setStatusBarLightMode(((Activity) getContext()).getWindow(), false);
        } else {
            setBackgroundColor(Color.WHITE);
            WindowUtils.setStatusBarLightMode(((Activity) getContext()).getWindow(), true);
        }
    }

}
