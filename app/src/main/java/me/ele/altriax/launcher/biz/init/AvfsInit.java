/*
 * Startup task that initialises the AVFS file-system adapter directly through its singleton
 * instead of going through a registry bridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alivfsadapter.AVFSAdapterManager;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;

/**
 文件系统
 */
public class AvfsInit extends InitTask {
    public AvfsInit(@NonNull String name) {
        super(name);
    }

    /**
     * Passes the Application to ensureInitialized on the adapter singleton; there is no null check
     * because no bridge is looked up.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AVFSAdapterManager.getInstance().ensureInitialized(application);
    }

    /**
     * No bridge backs this task, so this always returns null.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return null;
    }

    /**
     * Constant label.
     */
    @Override
    public String getName() {
        return "InitAVFS";
    }
}
