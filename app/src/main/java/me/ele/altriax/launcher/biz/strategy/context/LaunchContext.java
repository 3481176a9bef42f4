package me.ele.altriax.launcher.biz.strategy.context;

import android.content.Intent;

import androidx.annotation.Nullable;

/** What the program was launched with, and the strategy chosen for it. */
public class LaunchContext {
    @Nullable
    public final Intent intent;
    @Nullable
    public final String url;
    @Nullable
    public final String strategy;

    public LaunchContext(@Nullable Intent intent, @Nullable String url, @Nullable String strategy) {
        this.intent = intent;
        this.url = url;
        this.strategy = strategy;
    }
}
