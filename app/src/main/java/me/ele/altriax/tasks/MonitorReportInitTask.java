/*
 * On every user-change callback, looks up the AppSettingManager singleton in the application scope
 * of the OKProvider obtained for the task's context.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.UserListener;
import me.ele.application.AppSettingManager;
import me.ele.component2.OKProvider;

public class MonitorReportInitTask extends TraceHelper implements UserListener {
    private static transient /* synthetic */ IpChange $ipChange;

    public MonitorReportInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onUserChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100471")) {
            ipChange.ipc$dispatch("100471", new Object[]{this});
            return;
        }

        // The returned AppSettingManager is discarded, so only the lookup itself matters here;
        // nothing stops it from repeating on each callback.
        OKProvider.getOrCreate(context).toApplicationScope().getSingleton(AppSettingManager.class);
    }
}
