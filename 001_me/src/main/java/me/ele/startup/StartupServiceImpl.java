/*
 * Registers through ImplementsModule as the singleton StartupService and maps lifecycle callbacks
 * to startup tasks. onCreate runs the two Walle init tasks, onResume runs the IM init task, and
 * onPause logs the version name as a launch event and records it for the so download. Each task
 * singleton is obtained with the application from BaseApplication.get().
 */
package me.ele.startup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.record.so.SoDownloadRecorder;
import me.ele.altriax.tasks.ImInitTask;
import me.ele.altriax.tasks.WalleInitTask;
import me.ele.altriax.tasks.WalleInitTask2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.app.startup.StartupService;

@ImplementsModule(implementation = StartupService.class)
@Singleton
public class StartupServiceImpl implements StartupService {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1662539410);
        ReportUtil.addClassCallTime(-1098028653);
    }

    public StartupServiceImpl() {
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108655")) {
            ipChange.ipc$dispatch("108655", new Object[]{this});
            return;
        }
        // On every onCreate, WalleInitTask2 runs executeTask before WalleInitTask runs startTask.
        WalleInitTask2.getInstance(BaseApplication.get()).executeTask();
        WalleInitTask.getInstance(BaseApplication.get()).startTask();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108653")) {
            ipChange.ipc$dispatch("108653", new Object[]{this});
            return;
        }
        ImInitTask.getInstance(BaseApplication.get()).runTask();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108648")) {
            ipChange.ipc$dispatch("108648", new Object[]{this});
            return;
        }
        // The same version name goes into both the launch log entry and the so download record.
        String versionName = AppUtils2.getVersionName(BaseApplication.get());
        LaunchTimeLog.logLaunch(new String[]{"AltriaX so down completed", versionName});
        SoDownloadRecorder.record(versionName);
    }
}
