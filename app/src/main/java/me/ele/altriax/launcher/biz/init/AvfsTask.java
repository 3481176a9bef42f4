/*
 * Ensures the AVFS adapter is initialised during launch by calling AVFSAdapterManager directly,
 * with no LauncherBridges field involved. Its delegate is null by default because there is no
 * bridge to hand back. Each method returns through $ipChange's ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alivfsadapter.AVFSAdapterManager;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;

public class AvfsTask extends InitTask {
    private static transient IpChange $ipChange;

    public AvfsTask(@NonNull String str) {
        super(str);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The default is null; only a dispatched call can supply a delegate.
        return !AndroidInstantRuntime.support(ipChange, "152335") ? null : ipChange.ipc$dispatch("152335", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152325")) {
            ipChange.ipc$dispatch("152325", new Object[]{this, application, hashMap});
            return;
        }
        // Only the Application is passed on to the manager; the HashMap does not enter this call.
        AVFSAdapterManager.getInstance().ensureInitialized(application);
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152341") ? "InitAVFS" : (String) ipChange.ipc$dispatch("152341", new Object[]{this});
    }
}
