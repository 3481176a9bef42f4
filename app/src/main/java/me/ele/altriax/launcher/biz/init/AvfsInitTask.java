package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alivfsadapter.AVFSAdapterManager;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Startup task that makes sure the AVFS adapter singleton is initialised with the application.
 * Unlike the registry-backed tasks, it runs library code directly and has no delegate object.
 */
public class AvfsInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        AVFSAdapterManager.getInstance().ensureInitialized(application);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // No bridge object stands behind this task, so the base class always receives null as its
        // delegate.
        return null;
    }

    public AvfsInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public String taskName() {
        return "InitAVFS";
    }
}
