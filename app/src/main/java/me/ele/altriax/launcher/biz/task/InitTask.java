package me.ele.altriax.launcher.biz.task;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

import me.ele.altriax.launcher.common.AltriaXLog;

/**
 * Base for launcher tasks that hand their work to a bridge from the bridge registry. run logs the
 * task's start and end around execute; subclasses supply the name, the bridge and execute.
 */
public abstract class InitTask extends TaggedTask {

    public InitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap<String, Object> params) {
        String name = getName();
        long start = SystemClock.uptimeMillis();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", name, "S", ""));
        execute(application, params);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", name, "E", (SystemClock.uptimeMillis() - start) + "ms"));
    }

    /** The bridge the task works through; null while none is registered. */
    @Nullable
    public abstract Object resolveBridge(@NonNull Application application);

    public abstract void execute(@NonNull Application application, @NonNull HashMap<String, Object> params);

    public abstract String getName();
}
