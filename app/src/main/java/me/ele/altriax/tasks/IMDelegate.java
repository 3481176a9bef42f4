/*
 * Starts the IM module once per process, and only after both loads of its remote "im" module
 * succeed. On devices that Device.lowIdentify flags as low-end, IManager.init runs as a
 * TaskCoordinator task. On other devices it runs on the main thread after a 1 s delay. If the food
 * channel page is on top at that moment, it waits 3 s more. getInstance keeps one shared instance,
 * but the public constructor also allows others. The counter is static either way.
 */
package me.ele.altriax.tasks;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.device.Device;
import com.taobao.application.common.ApmManager;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.EventDispatcher2;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.RemoteSoManager;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.MainHandler2;
import me.ele.im.IManager;

public class IMDelegate extends TraceHelper implements EventDispatcher2 {
    /**
     * Goes from 0 to 1 on the first call that gets past both module loads, and never resets.
     */
    private static final AtomicInteger initCount = new AtomicInteger(0);
    /**
     * Created lazily and shared by both getInstance overloads, without synchronization.
     */
    private static IMDelegate instance;

    public IMDelegate(@NonNull ApplicationContext application) {
        super(application);
    }

    public static IMDelegate getInstance(@NonNull ApplicationContext application) {
        if (instance == null) {
            instance = new IMDelegate(application);
        }
        return instance;
    }

    /**
     * A failed cast to ApplicationContext is swallowed. It returns null if no instance exists yet.
     */
    public static IMDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new IMDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    @Override
    public void initIM() {
        // Both loads run before the counter is touched. A failed load therefore leaves the counter
        // at 0, and a later call can try again.
        if (!RemoteSoManager.loadModule("im")) {
            return;
        }
        if (!RemoteSoManager.loadModuleByHost(context, "im")) {
            return;
        }
        // Only the first caller after a successful load goes on. The others return here.
        if (!initCount.compareAndSet(0, 1)) {
            return;
        }
        // A null first element is treated as not low-end and takes the main-thread path.
        Pair<Boolean, Float> pair = Device.lowIdentify();
        if (pair.first != null && pair.first) {
            // The second argument, 3000, is passed to executeWithPriority as given.
            TaskCoordinator.executeWithPriority(new Runnable() {
                @Override
                public void run() {
                    AltriaXLaunchTime.v("init IM, low device child thread >> ");
                    IManager.init();
                    AltriaXLaunchTime.v("init IM, low device child thread << ");
                }
            }, 3000);
        } else {
            // The 1000 ms delay is checked against whichever activity is on top when it fires.
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ApmManager.getTopActivity();
                    // Defer further while the food channel page is in front
                    if (activity != null && "me.ele.foodchannel.page.WMChannelNativeActivity".equals(activity.getClass().getName())) {
                        // The recheck happens only once. After 3 s, init runs whatever page is in
                        // front.
                        MainHandler2.UiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initIMOnMainThread();
                            }
                        }, 3 * 1000);
                    } else {
                        initIMOnMainThread();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Called only from the UI handler paths above, so IManager.init runs on the main thread here.
     */
    private void initIMOnMainThread() {
        AltriaXLaunchTime.v("init IM, not low device main thread >> ");
        IManager.init();
        AltriaXLaunchTime.v("init IM, not low device main thread << ");
    }

}
