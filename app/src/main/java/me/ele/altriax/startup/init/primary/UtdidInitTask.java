package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.UtilsInitTask;

public class UtdidInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static UtdidInitTask instance;

    static {
        ReportUtil.addClassCallTime(-435307842);
    }

    public static UtdidInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        // When $ipChange supports this id, the replacement's return value is used and the check
        // below is skipped.
        if (AndroidInstantRuntime.support(change, "108425")) {
            return (UtdidInitTask) change.ipc$dispatch("108425", new Object[]{application});
        }
        // Built only once; later callers share it regardless of the application they pass.
        if (instance == null) {
            instance = new UtdidInitTask(application, "InitUtdidAsync");
        }
        return instance;
    }

    public UtdidInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // A separate id for doTask; when it is supported, initUtdid is not called here.
        if (AndroidInstantRuntime.support(change, "108436")) {
            change.ipc$dispatch("108436", new Object[]{this});
            return;
        }
        //初始化utdid
        UtilsInitTask.getInstance(application).initUtils();
    }
}
