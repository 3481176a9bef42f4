package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import io.reactivex.Observer;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackU;
import me.ele.altriax.launcher.common.LauncherConfig;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.image.cdn.CdnConfig;
import me.ele.base.whitescreen.WhiteScreenConfig;
import me.ele.service.page.PageLoader;
import me.ele.warlock.cache.config2.CacheConfig;

public class BootFinishTask2 extends TraceStarter implements BridgeCallbackU {

    public BootFinishTask2(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventX() {
        // Config source is initialized before the config listeners below are registered.
        LauncherConfig.init();
        CdnConfig.registerConfigListener();
        CacheConfig.listenOrangeConfig();
        WhiteScreenConfig.listenDowngradeConfig();
        // The boot-finished signal is sent on TaskExecutor2, off the calling thread. Any failure,
        // such as a missing PageLoader, is swallowed so it cannot break boot.
        TaskExecutor2.execute(new LaunchTask("BootFinishObserver#onNext") {
            @Override
            public void execute() {
                try {
                    Observer<Boolean> bootState = BaseApplication.getInstance(PageLoader.class).getBooleanObserver();
                    // The observer may be absent; then no signal is sent.
                    if (bootState != null) {
                        bootState.onNext(true);
                    }
                } catch (Throwable ignored) {
                    // ignore.
                }
            }
        });
    }
}
