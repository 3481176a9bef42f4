/*
 * Shows the current frame rate in a TextView inflated from mus_view_fps_window. The view
 * subscribes to MUSFpsTracker while attached to a window and unsubscribes on detach, so the
 * tracker runs only while some listener, such as an attached view, is registered.
 */
package com.taobao.android.weex_framework.tool.fps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

import me.ele.R;

public class MUSFpsView extends FrameLayout implements IMUSFpsListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-918081532);
        ReportUtil.addClassCallTime(896420410);
    }

    private TextView tvFps;

    /**
     * The pattern .00 always prints two decimals and no required integer digit: 59.876 becomes
     * 59.88, while 0.5 becomes .50.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat(".00");

    public MUSFpsView(@NonNull Context context) {
        super(context);
        init();
    }

    public MUSFpsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95258")){
            ipChange.ipc$dispatch("95258",new Object[]{this});
            return;
        }
        // With attachToRoot set to true, the inflated views become children of this FrameLayout,
        // so findViewById below can find tv_fps.
        LayoutInflater.from(getContext()).inflate(R.layout.mus_view_fps_window, this, true);

        tvFps = findViewById(R.id.tv_fps);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95263")){
            ipChange.ipc$dispatch("95263",new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow; the first view attached starts the
        // tracker.
        MUSFpsTracker.registerFpsListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95269")){
            ipChange.ipc$dispatch("95269",new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        MUSFpsTracker.unregisterFpsListener(this);
    }

    @Override
    public void sendFps(double fps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95278")){
            ipChange.ipc$dispatch("95278",new Object[]{this,new Double(fps)});
            return;
        }
        // Runs on the main thread, because the tracker delivers sendFps through a main-looper
        // Handler.
        tvFps.setText(FORMAT.format(fps));
    }

    @Override
    public void heartBeat() {
        // Beats are ignored; the view updates only when an fps value arrives.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"95247")){
            ipChange.ipc$dispatch("95247",new Object[]{this});
        }
    }
}
