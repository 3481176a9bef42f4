/*
 * Listens for the screen-off broadcast while the page component is alive. init registers a
 * ScreenOffReceiver for that action on the given activity and keeps the activity. onDestroy then
 * unregisters the same receiver from that activity. The receiver reacts by asking
 * ActivityComponent to restart.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScreenOffComponent extends BasePageComponent {
    private static transient IpChange $ipChange;
    /**
     * Built together with this component and bound to it. The same object must be passed to
     * unregisterReceiver.
     */
    public BroadcastReceiver receiver = new ScreenOffReceiver(this);

    static {
        ReportUtil.addClassCallTime(1769692977);
    }

    @Override
    public boolean init(Activity activity, ALBiometricsParams aLBiometricsParams, ALBiometricsConfig aLBiometricsConfig, ALBiometricsEventListener aLBiometricsEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185365")) {
            return ((Boolean) ipChange.ipc$dispatch("185365", new Object[]{this, activity, aLBiometricsParams, aLBiometricsConfig, aLBiometricsEventListener})).booleanValue();
        }
        activity.registerReceiver(this.receiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
        this.params = aLBiometricsParams;
        this.activity = activity;
        // False lets ComponentRegistry.dispatchStart continue to later components.
        return false;
    }

    @Override
    public boolean onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185388")) {
            return ((Boolean) ipChange.ipc$dispatch("185388", new Object[]{this})).booleanValue();
        }
        // Relies on init having run, because it uses the activity stored there. Android throws
        // IllegalArgumentException if this receiver was never registered.
        this.activity.unregisterReceiver(this.receiver);
        return false;
    }
}
