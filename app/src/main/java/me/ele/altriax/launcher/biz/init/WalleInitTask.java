/*
 * Starts initWalle2 on the DownloadManager2 stored in BridgeRegistry.downloadManager as the
 * launcher task named InitWalle. runTask fetches the delegate through createDelegate and calls it
 * only when it is non-null, so the registry must be populated beforehand for the task to have any
 * effect. Each method gives AndroidInstantRuntime a first look with its own id and, when
 * supported, returns through $ipChange instead.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.DownloadManager2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class WalleInitTask extends DelegateTask<DownloadManager2> {
    private static transient IpChange $ipChange;

    public WalleInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public DownloadManager2 createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231195")) {
            return (DownloadManager2) change.ipc$dispatch("231195", new Object[]{this, application});
        }
        return BridgeRegistry.downloadManager;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231178")) {
            change.ipc$dispatch("231178", new Object[]{this, application, map});
            return;
        }
        // Going through createDelegate rather than reading the field means a dispatched
        // createDelegate can supply a different DownloadManager2 here.
        DownloadManager2 task = createDelegate(application);
        if(task!=null) {
            task.initWalle2();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        // Without dispatch the name is the literal InitWalle, independent of the name given to the
        // constructor.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231198")) {
            return (String) change.ipc$dispatch("231198", new Object[]{this});
        }
        return "InitWalle";
    }
}
