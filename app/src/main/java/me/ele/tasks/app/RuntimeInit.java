package me.ele.tasks.app;

import com.taobao.android.launcher.common.LauncherRuntime;

import me.ele.base.BaseApplication;

/**
 * After the launch: makes sure the launcher runtime knows the application, also in a process
 * whose launcher did not set it up.
 */
public class RuntimeInit {
    public static void init() {
        if (LauncherRuntime.application == null && BaseApplication.get() != null) {
            LauncherRuntime.init(BaseApplication.get(), LauncherRuntime.getOptions());
        }
    }
}
