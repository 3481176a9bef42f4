/*
 * Init task that calls initHttp on the SslProviderBridge held in
 * LauncherBridges.sslProviderBridge. getSSLProviderTask supplies that bridge to both
 * createDelegate and execute. When the field is null, no call is made and nothing is reported.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.SslProviderBridge;

public class InitSSLProviderTask extends InitTask {
    /**
     * Static hook for this class. Each method checks it with its own string key before running
     * normally.
     */
    private static transient IpChange $ipChange;

    public InitSSLProviderTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151942")) {
            return (String) ipChange.ipc$dispatch("151942", new Object[]{this});
        }
        // Name reported on the normal path.
        return "InitSSLProvider";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getSSLProviderTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        SslProviderBridge sSLProviderTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151920")) {
            ipChange.ipc$dispatch("151920", new Object[]{this, application, hashMap});
        } else if ((sSLProviderTask = getSSLProviderTask(application)) != null) {
            // The bridge method invoked is initHttp, and it is the only call this task makes on
            // the bridge.
            sSLProviderTask.initHttp();
        }
    }

    @Nullable
    public SslProviderBridge getSSLProviderTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151930")) {
            return (SslProviderBridge) ipChange.ipc$dispatch("151930", new Object[]{this, application});
        }
        // The Application parameter is not used to choose the bridge; it is only forwarded through
        // the hook.
        return LauncherBridges.sslProviderBridge;
    }
}
