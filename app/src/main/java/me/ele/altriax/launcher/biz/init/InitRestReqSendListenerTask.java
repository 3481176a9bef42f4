/*
 * Init task that calls initRestReqSendListener on the ITBRestDelegate kept in
 * LauncherBridges.restDelegate. The getter is the single source of that object, both for the
 * delegate returned to the caller and for the work done in execute. An unset field turns execute
 * into a no-op.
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
import me.ele.altriax.launcher.biz.bridge.callback.ITBRestDelegate;

public class InitRestReqSendListenerTask extends InitTask {
    /**
     * Hook consulted at the start of each method. For accepted keys, the call and its arguments
     * are sent to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    public InitRestReqSendListenerTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152184")) {
            return (String) ipChange.ipc$dispatch("152184", new Object[]{this});
        }
        return "InitRestReqSendListener";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Returns the ITBRestDelegate as a plain Object, or null.
        return getRestReqSendListenerTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        ITBRestDelegate restReqSendListenerTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152149")) {
            ipChange.ipc$dispatch("152149", new Object[]{this, application, hashMap});
        } else if ((restReqSendListenerTask = getRestReqSendListenerTask(application)) != null) {
            restReqSendListenerTask.initRestReqSendListener();
        }
    }

    @Nullable
    public ITBRestDelegate getRestReqSendListenerTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152176")) {
            return (ITBRestDelegate) ipChange.ipc$dispatch("152176", new Object[]{this, application});
        }
        // The field is named restDelegate, unlike the getter, and this is the only place the task
        // reads it.
        return LauncherBridges.restDelegate;
    }
}
