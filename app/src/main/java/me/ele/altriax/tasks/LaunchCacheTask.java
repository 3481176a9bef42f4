/*
 * Keeps the home page loader from being reset more than once every two seconds, using a timestamp
 * stored in Hawk, and queues the router table setup on the launch task executor.
 * refreshLaunchCache reads the last run time and calls preloadHomeData only when no time is stored
 * or it is at least 2000 ms old. The new time is written inside the queued task, so a call made
 * before that task runs still sees the old value and may queue another reset.
 */
package me.ele.altriax.tasks;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchAsyncTasksBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.router.RouteDispatcher;
import me.ele.service.page.PageLoader;

public class LaunchCacheTask extends TraceStarter implements LaunchAsyncTasksBridge {

    private static final String CACHE_TIME_KEY = "launch_cache_time";
    /**
     * Minimum gap between resets; with a stored 10000 and a current 11500 the gap is 1500, so
     * nothing runs, while at 12000 it runs.
     */
    private static final long cacheExpireMillis = 2000L;

    public LaunchCacheTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void refreshLaunchCache() {
        // Null when the key was never written, which the else branch treats as expired.
        Long launchCacheTime = Hawk.get(CACHE_TIME_KEY);
        long currentTime = SystemClock.elapsedRealtime();
        if (launchCacheTime != null) {
            if (currentTime - launchCacheTime >= cacheExpireMillis) {
                preloadHomeData(currentTime);
            }
        } else {
            preloadHomeData(currentTime);
        }
    }

    @Override
    public void initLaunchAsyncTasks() {
        // Queued as two separate named launch tasks, so this method returns without waiting for
        // either.
        TaskExecutor2.execute(new LaunchTask("Finder#preLoadRouterMap") {
            @Override
            public void execute() {
                RouteDispatcher.initRouters();
            }
        });
        TaskExecutor2.execute(new LaunchTask("Finder#preLoadRouterModelMap") {
            @Override
            public void execute() {
                RouteDispatcher.initRouteModels();
            }
        });
    }

    /**
     * 在后台预加载首页数据，并记录本次执行的时间
     */
    @SuppressLint("CheckResult")
    private void preloadHomeData(long currentTime) {
        TaskExecutor2.execute(new LaunchTask("LauncherHomeService#preLoadHomeData") {
            @Override
            public void execute() {
                BaseApplication.getInstance(PageLoader.class).reset();
                // Stores the time taken when the task was queued, not when the reset finished.
                Hawk.put(CACHE_TIME_KEY, currentTime);
            }
        });
    }

}
