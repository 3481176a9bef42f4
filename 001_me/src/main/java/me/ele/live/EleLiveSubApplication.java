/*
 * Makes sure the live SDK initializer runs at most once per process, whether it is reached through
 * the component application lifecycle or through the static init entry point. Both paths share the
 * static liveApplication and the INIT flag. Whichever path first wins compareAndSet(0, 1) runs
 * initialize, and the other path then skips it.
 */
package me.ele.live;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.BaseApplication;
import me.ele.base.ComponentApplication;
import me.ele.live.adapterimpl.init.LiveSdkInitializer;

public class EleLiveSubApplication extends ComponentApplication {
    private static transient IpChange $ipChange;

    /**
     * Shared by both paths. The constructor always replaces it, while init only creates one when
     * none exists yet.
     */
    private static LiveSdkInitializer liveApplication;

    /**
     * Holds 0 until the first initialize call is claimed, then 1. Nothing shown sets it back to 0.
     */
    private static final AtomicInteger INIT = new AtomicInteger(0);

    static {
        ReportUtil.addClassCallTime(-1887488353);
    }

    public EleLiveSubApplication(BaseApplication application) {
        super(application);
        liveApplication = new LiveSdkInitializer(application);
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a registered replacement for this method id, the call goes to
        // $ipChange and the body below is skipped. The same check opens every method in these
        // files.
        if (AndroidInstantRuntime.support(ipChange, "30827")) {
            ipChange.ipc$dispatch("30827", new Object[]{this});
            return;
        }
        super.onCreate();
        // compareAndSet lets only one caller across onCreate and init run initialize, even if both
        // run at once on different threads.
        if (INIT.compareAndSet(0, 1)) {
            liveApplication.initialize();
        }
    }

    public static void init(@NonNull BaseApplication application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30821")) {
            ipChange.ipc$dispatch("30821", new Object[]{application});
        } else {
            // Reuses the initializer made by the constructor if the component application was
            // already built.
            if (liveApplication == null) {
                liveApplication = new LiveSdkInitializer(application);
            }

            if (INIT.compareAndSet(0, 1)) {
                liveApplication.initialize();
            }
        }
    }

}
