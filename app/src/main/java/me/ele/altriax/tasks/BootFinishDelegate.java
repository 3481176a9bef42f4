/*
 * On the flush callback, initializes launcher, image and cache configuration and registers the
 * white-screen config listener on the calling thread. It then hands the task coordinator a task
 * that tells the page loader service its content is visible. No state is kept between calls, so
 * each flush repeats all of these steps.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import io.reactivex.Observer;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.FlushListener;
import me.ele.altriax.launcher.common.LauncherConfig;
import me.ele.base.BaseApplication;
import me.ele.base.image.a.ImageGlobals;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.whitescreen.WhiteScreenDowngrade;
import me.ele.service.cart.control.PageLoader;
import me.ele.warlock.cache.config2.CacheConfig;

public class BootFinishDelegate extends TraceHelper implements FlushListener {
    public BootFinishDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onFlush() {
        LauncherConfig.init();
        ImageGlobals.init();
        CacheConfig.listenOrangeConfig();
        WhiteScreenDowngrade.registerConfigListener();
        TaskCoordinator.execute(new LaunchRunnable("BootFinishObserver#onNext") {
            @Override
            public void runTask() {
                // Any Throwable is swallowed, including the NullPointerException raised if the
                // service lookup returns null, so a failed visibility signal is silently dropped.
                try {
                    PageLoader bootFinishService = BaseApplication.getInstance(PageLoader.class);
                    Observer<Boolean> visibleObserver = bootFinishService.getVisibleObserver();
                    if (visibleObserver != null) {
                        visibleObserver.onNext(Boolean.TRUE);
                    }
                } catch (Throwable th) {

                }
            }
        });
    }
}
