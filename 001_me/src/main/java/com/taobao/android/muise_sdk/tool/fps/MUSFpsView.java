/*
 * Shows the latest frame rate in a small inflated view that subscribes itself to MUSFpsTracker
 * only while it is attached to a window. Both constructors inflate the layout and cache its text
 * view. Attaching registers the view as a listener and detaching unregisters it, so a detached
 * view keeps no registration. Each sendFps call rewrites the text with the value formatted to two
 * decimals, and heartBeat does nothing here. Every method first checks $ipChange and, when it is
 * set, passes the call to it instead of running its own logic.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

/**
 * 用于显示fps
 *
 */
public class MUSFpsView extends FrameLayout implements IMUSFpsListener {
    public static transient volatile IpChange $ipChange;
    private static final DecimalFormat FORMAT;

    static {
        ReportUtil.addClassCallTime(-1906946676);
        ReportUtil.addClassCallTime(-1503895118);
        // The pattern keeps exactly two fraction digits and no required integer digit, so 59.876
        // shows as "59.88" and 0.5 shows as ".50".
        FORMAT = new DecimalFormat(".00");
    }

    private TextView tvFps;

    public MUSFpsView(@NonNull Context context) {
        super(context);
        init();
    }

    public MUSFpsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Passing true makes the inflated layout a child of this FrameLayout, which is what lets
        // findViewById below find the text view.
        LayoutInflater.from(getContext()).inflate(R.layout.mus_layout_fps, this, true);

        tvFps = findViewById(R.id.tv_fps);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registering here rather than in the constructor ties the subscription to window
        // attachment, and the matching unregister on detach lets the tracker drop this view.
        MUSFpsTracker.registerFpsListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        MUSFpsTracker.unregisterFpsListener(this);
    }

    @Override
    public void heartBeat() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("heartBeat.()V", new Object[]{this});
        }

    }

    @Override
    public void sendFps(double fps) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("sendFps.(D)V", new Object[]{this, new Double(fps)});
            return;
        }
        // tvFps is set in init from either constructor, so it is non-null here as long as the
        // layout contains tv_fps.
        tvFps.setText(FORMAT.format(fps));
    }

    /**
     * Lets the $ipChange handler reach the superclass attach and detach logic. It switches on the
     * hash code of the given name, calls the matching super$ helper and returns null, and throws
     * InstantReloadException for any name it does not recognise.
     */
    public static Object ipc$super(MUSFpsView view, String name, Object... args) throws InstantReloadException {
        switch (name.hashCode()) {
            case 949399698:
                view.super$onDetachedFromWindow();
                break;
            case 1626033557:
                view.super$onAttachedToWindow();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/android/muise_sdk/tool/fps/MUSFpsView"));
        }
        return null;
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
