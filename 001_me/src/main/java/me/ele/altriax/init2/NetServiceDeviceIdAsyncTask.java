/*
 * Exposes NetServiceDelegate.initNetService as a startup task registered under
 * TaskNames.INIT_NET_SERVICE_DEVICE_ID_ASYNC. getInstance keeps a single lazily made instance.
 * doTask runs the delegate with the task's application unless AndroidInstantRuntime routes the
 * call to $ipChange.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;
import me.ele.altriax.tasks.NetServiceDelegate;

public class NetServiceDeviceIdAsyncTask extends StartupTask {
    private static transient IpChange $ipChange;

    private static NetServiceDeviceIdAsyncTask instance;
    public static NetServiceDeviceIdAsyncTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "84058")) {
            return (NetServiceDeviceIdAsyncTask) $ipChange.ipc$dispatch("84058", new Object[] { application });
        }
        // Once set, the stored instance is returned for every later call, whatever application is
        // passed.
        if (instance == null) {
            instance = new NetServiceDeviceIdAsyncTask(application, TaskNames.INIT_NET_SERVICE_DEVICE_ID_ASYNC);
        }
        return instance;
    }

    public NetServiceDeviceIdAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        if (AndroidInstantRuntime.support($ipChange, "84065")) {
            $ipChange.ipc$dispatch("84065", new Object[] { this });
            return;
        }
        // The delegate is looked up by application on each run rather than held in a field.
        NetServiceDelegate.getInstance(application).initNetService();
    }
}
