/*
 * Immutable holder for one pending launch's process name, package name, referrer and intent; any
 * of them may be null when a finder could not read it.
 */
package me.ele.altriax.launcher.biz.strategy.launchinfo;

import android.content.Intent;

import androidx.annotation.Nullable;

public class LaunchRecord {
    public final String processName;
    public final String packageName;
    public final String referrer;
    public final Intent intent;

    public LaunchRecord(@Nullable String processName, @Nullable String packageName, @Nullable String referrer, @Nullable Intent intent) {
        this.processName = processName;
        this.packageName = packageName;
        this.referrer = referrer;
        this.intent = intent;
    }
}
