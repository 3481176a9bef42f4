package me.ele.altriax.launcher.bootstrap.ele.activity;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.bootstrap.ele.callback.ColdStartCallback;

/** The activity dispatcher that the MinNext delegate hands its lifecycle strategies to. */
public class LaunchCallbackHub extends ActivityLifecycleDispatcher {
    public LaunchCallbackHub(@NonNull Application application, @NonNull ColdStartCallback startupCallback) {
        super(application, startupCallback);
    }
}
