/*
 * Startup delegate contract: the launcher events plus an init step taking the host application and
 * options.
 */
package me.ele.altriax.launcher.bootstrap;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.Options;

public interface LaunchDelegate extends AltriaXLauncher {

    void init(@NonNull Application host, @NonNull Options options);
}
