package me.ele.altriax.launcher.bootstrap;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The launch entry the strategies hold: AltriaXBootstrap forwards each event to its
 * LaunchDelegate, starting the launch once on the first of them.
 */
public interface AltriaXLauncher {
    void attach(@NonNull Context context);

    void startOnce();

    void onAppAttach();

    void onAppStart();

    void onAppMain();

    void onForeground();

    void onBackground();

    void onSchemaWaked();

    void onSchemaWebWaked(Activity activity);

    void addPendingBiz(@NonNull String biz);

    // The names the callers use for the members above.

    default void start() {
        startOnce();
    }

    default void launch() {
        startOnce();
    }

    default void notifySchemeWaked() {
        onSchemaWaked();
    }

    default void notifySchemeWebWaked(Activity activity) {
        onSchemaWebWaked(activity);
    }
}
