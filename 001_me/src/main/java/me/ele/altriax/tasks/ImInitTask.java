/*
 * Starts the IM chat module once, after its native module is registered, choosing the thread by
 * device class. Low-end devices run `ChatManager.init` on the background executor. Other devices
 * post it to the main thread one second later. The static counter is set only after registration
 * succeeds, so a failed registration leaves a later event free to try again.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.device.Device;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAh;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.SoLoadManager;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.MainHandler;
import me.ele.im.ChatManager;

public class ImInitTask extends TraceStarter implements BridgeCallbackAh {
    private static ImInitTask instance;
    /**
     * 0 until IM init has been scheduled and 1 afterwards; it is static, so all instances share
     * it.
     */
    private static final AtomicInteger imInitDone = new AtomicInteger(0);

    public static ImInitTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new ImInitTask(context);
        }
        return instance;
    }

    /**
     * Same pattern as the `ApplicationContext` overload, but a failed cast is swallowed and
     * returns the existing, possibly null, instance.
     */
    public static ImInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new ImInitTask((ApplicationContext)application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public ImInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventI2() {
        // `&&` evaluates `registerModule` first. If it returns false, the compare-and-set never
        // runs and the counter stays 0. So a first call that fails registration followed by a
        // second that succeeds still initializes IM exactly once.
        if (SoLoadManager.registerModule("im") && imInitDone.compareAndSet(0, 1)) {
            Pair pair = Device.lowIdentify();
            // `first` is checked for null before unboxing to avoid a `NullPointerException`. A
            // null or false value sends the work down the main-thread branch.
            if ((pair.first != null) && (Boolean)pair.first) {
                // The runnable and the value 3000 are handed to
                // `TaskExecutor2.executeWithPriority` as given. The two log lines bracket `init`
                // so its duration shows in the launch log.
                TaskExecutor2.executeWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        LaunchTimeLog.logLaunch("init IM, low device child thread >> ");
                        ChatManager.init();
                        LaunchTimeLog.logLaunch("init IM, low device child thread << ");
                    }
                }, 3000);
            } else {
                // Posts to the main looper 1000 ms later instead of running inline inside this
                // callback.
                MainHandler.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LaunchTimeLog.logLaunch("init IM, not low device main thread >> ");
                        ChatManager.init();
                        LaunchTimeLog.logLaunch("init IM, not low device main thread << ");
                    }
                }, 1000L);
            }
        }
    }
}
