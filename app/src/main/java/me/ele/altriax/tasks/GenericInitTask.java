/*
 * Starts the uploader at the create stage by passing the task's ApplicationContext to
 * UploaderInit.init when onCreate fires.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.CreateListener;
import me.ele.startup2.UploaderInit;

/**
 * upload init
 */
public class GenericInitTask extends TraceHelper implements CreateListener {
    private static transient /* synthetic */ IpChange $ipChange;

    public GenericInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100346")) {
            ipChange.ipc$dispatch("100346", new Object[]{this});
            return;
        }
        // There is no once-only guard here, so each onCreate delivered to any instance repeats
        // UploaderInit.init.
        UploaderInit.init(context);
    }
}
