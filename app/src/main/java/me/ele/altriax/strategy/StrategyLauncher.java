package me.ele.altriax.strategy;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.bootstrap.Bootstrap;

/** Runs the launch for the strategies that drive it in stages. */
public class StrategyLauncher {
    private static Bootstrap bootstrap;

    @NonNull
    public static synchronized Bootstrap getBootstrap(@NonNull final Application application) {
        if (bootstrap == null) {
            bootstrap = new Bootstrap() {
                @Override
                public void prepare() {
                    AltriaXDelegate.prepare(application);
                }

                @Override
                public void start() {
                    AltriaXDelegate.getLauncher(application).start();
                }
            };
        }
        return bootstrap;
    }

    /** After the launch DAG: the runtime reporting starts. */
    public static void finishLaunch() {
        AltriaXDelegate.initRuntime();
    }
}
