package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.entries.PreSoBridge;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;

/**
 * SO文件预加载相关任务
 */
public class PreSoDelegate extends TraceStarter implements PreSoBridge {

    private static PreSoDelegate instance;

    /**
     * Lazily creates one shared instance. Later calls return it and ignore the context passed in.
     */
    public static PreSoDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new PreSoDelegate(context);
        }
        return instance;
    }

    /**
     * If the application is not an ApplicationContext, the cast throws and is swallowed. The
     * current instance is returned, and it may be null.
     */
    public static PreSoDelegate getInstanceFromApplication(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new PreSoDelegate((ApplicationContext)application);
            }
        } catch (Exception e) {
            // ClassCastException
        }
        return instance;
    }

    public PreSoDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initPreSo() {
        // Preloading runs on the task executor, not on the thread that calls initPreSo.
        TaskExecutor2.execute(new LaunchTask("PreSoDelegateX#initPreSo") {
            @Override
            public void execute() {
                preloadSo(context);
            }
        });
    }

    public static void preloadSo(@NonNull Application application) {
        // 空实现
    }
}
