/*
 * Provides the AltriaXStartupService implementation, registered as a singleton module, which runs
 * app-wide init steps when the caller asks for each phase. Each method takes the application from
 * BaseApplication.get() and calls the matching task singletons.
 */
package me.ele.startup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.prefs.SoConfigStore;
import me.ele.altriax.tasks.AppStateTask;
import me.ele.altriax.tasks.IMDelegate;
import me.ele.altriax.tasks.WalleDelegate;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.startup.altriax.AltriaXStartupService;

@Singleton
@ModuleRegistration(type = AltriaXStartupService.class)
public class AltriaXStartup implements AltriaXStartupService {

    private static transient IpChange $ipChange;

    @Override
    public void runPostLaunchTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100088")) {
            ipChange.ipc$dispatch("100088", new Object[]{this});
            return;
        }
        // AppStateTask.onInit runs before initWalle2 in this phase.
        AppStateTask.getInstance(BaseApplication.get()).onInit();
        WalleDelegate.getInstance(BaseApplication.get()).initWalle2();
    }

    @Override
    public void runBackgroundTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100086")) {
            ipChange.ipc$dispatch("100086", new Object[]{this});
            return;
        }
        // IM init is the only step in the background phase.
        IMDelegate.getInstance(BaseApplication.get()).initIM();
    }

    @Override
    public void onSoDownloadCompleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100082")) {
            ipChange.ipc$dispatch("100082", new Object[]{this});
            return;
        }
        // The version name is both logged and passed to SoConfigStore.markDone as the record of
        // this completion.
        String versionName = AppUtils2.getVersionName(BaseApplication.get());
        AltriaXLaunchTime.v("AltriaX so down completed", versionName);
        SoConfigStore.markDone(versionName);
    }
}
