/*
 * Schedules background preloading at launch. initLaunchAsyncTasks submits two independent
 * router-map loads to TaskCoordinator. refreshLaunchCache throttles resets of PageLoader: it
 * compares the elapsed-realtime stamp stored in Hawk with the current time, and it starts a reset
 * only if no stamp exists or if at least CACHE_INTERVAL_MS has passed.
 */
package me.ele.altriax.tasks;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.taobao.tao.log.TLog;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchAsyncTasksBridge;
import me.ele.base.BaseApplication;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.task.TaskCoordinator;
import me.ele.router.Router2;
import me.ele.service.cart.control.PageLoader;

public class LaunchServiceDelegate extends TraceHelper implements LaunchAsyncTasksBridge {

    private static final String TAG = "LaunchServiceDelegateX";
    private static final String CACHE_TIME_KEY = "launch_cache_time";
    private static final long CACHE_INTERVAL_MS = 2000;

    public LaunchServiceDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void refreshLaunchCache() {
        // The stored value is the SystemClock.elapsedRealtime() reading from the last preload. For
        // example, with a stored 10000, a call at 11500 (a gap of 1500) is skipped, while a call
        // at 12000 (a gap of 2000) preloads.
        Long cacheTime = Hawk.get(CACHE_TIME_KEY);
        long nowTime = SystemClock.elapsedRealtime();
        if (cacheTime != null) {
            if (nowTime - cacheTime >= CACHE_INTERVAL_MS) {
                preloadHomeData(nowTime);
            }
        } else {
            preloadHomeData(nowTime);
        }
    }

    @Override
    public void initLaunchAsyncTasks() {
        TLog.loge("Launcher", TAG, " initLaunchAsyncTasks <<<");
        // Both loads are only submitted here. The two surrounding log lines mark submission, not
        // completion.
        TaskCoordinator.execute(new LaunchRunnable("Finder#preLoadRouterMap") {
            @Override
            public void runTask() {
                Router2.loadRouterMap();
            }
        });
        TaskCoordinator.execute(new LaunchRunnable("Finder#preLoadRouterModelMap") {
            @Override
            public void runTask() {
                Router2.loadModelMap();
            }
        });
        TLog.loge("Launcher", TAG, " initLaunchAsyncTasks >>>");
    }

    @SuppressLint("CheckResult")
    private void preloadHomeData(final long nowTime) {
        TaskCoordinator.execute(new LaunchRunnable("LauncherHomeService#preLoadHomeData") {
            @Override
            public void runTask() {
                PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
                pageLoader.reset();
                // The stamp is written only after reset finishes inside the task, so the throttle
                // counts from the last completed reset.
                Hawk.put(CACHE_TIME_KEY, nowTime);
            }
        });
    }
}
