package me.ele.altriax.launcher.bootstrap;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The launch hooks of the main process. GuardedLauncher and the starters it wraps receive each
 * application stage through these calls.
 */
public interface Launcher {
    void startOnce();

    void onAppAttach();

    void onAppSecurityGuard();

    void onAppMain();

    void onAppLaunchDone();

    void onSchemaWaked();

    void onSchemaWebWaked();

    void addTaskName(@NonNull String name);

    void attachBaseContext(Context context);
}
