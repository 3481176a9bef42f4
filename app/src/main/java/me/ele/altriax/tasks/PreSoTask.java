/*
 * Holds a shared instance whose initPreSo submits a launch runnable to TaskCoordinator, and that
 * runnable calls preloadSo with the task's application context; preloadSo itself does nothing, so
 * the scheduled work ends there.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.AbTestProvider;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.task.TaskCoordinator;

public class PreSoTask extends TraceHelper implements AbTestProvider {

    private static PreSoTask instance;

    public static PreSoTask getInstance(@NonNull ApplicationContext context) {
        if (instance== null) {
            instance= new PreSoTask(context);
        }
        return instance;
    }

    public static PreSoTask getInstance(@NonNull Application application) {
        try {
            if (instance== null) {
                // A failed cast to ApplicationContext is dropped, and the existing instance, which
                // may still be null, is returned.
                instance= new PreSoTask((ApplicationContext)application);
            }
            return instance;
        }catch (Exception e){

        }
        return instance;
    }

    public PreSoTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initPreSo() {
        // Each call submits a new runnable; there is no once-guard here.
        TaskCoordinator.execute(new LaunchRunnable("PreSoDelegateX#initPreSo") {
            @Override
            public void execute() {
                preloadSo(PreSoTask.this.context);
            }
        });
    }

    public static void preloadSo(@NonNull Application application) {
        // No-op.
    }
}
