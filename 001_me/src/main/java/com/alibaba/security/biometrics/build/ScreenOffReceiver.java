/*
 * Turns the screen-off broadcast into a restart of the page's ActivityComponent, which it fetches
 * through ComponentRegistry.
 */
package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScreenOffReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;
    public final ScreenOffComponent owner;

    static {
        ReportUtil.addClassCallTime(1769692976);
    }

    public ScreenOffReceiver(ScreenOffComponent screenOffComponent) {
        this.owner = screenOffComponent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185663")) {
            ipChange.ipc$dispatch("185663", new Object[]{this, context, intent});
        } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            // Broadcasts with any other action are ignored. getComponent creates and caches a new
            // ActivityComponent if the registry has none. The restart call on such a new instance
            // does nothing until init gives it a presenter.
            ComponentRegistry.getComponent(ActivityComponent.class).restart();
        }
    }
}
