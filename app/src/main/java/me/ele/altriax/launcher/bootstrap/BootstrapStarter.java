/*
 * Declares the launcher entry point that starts bootstrapping with an Application and launch
 * Options.
 */
package me.ele.altriax.launcher.bootstrap;

import android.app.Application;

import com.taobao.android.launcher.common.Options;

public interface BootstrapStarter extends Launcher {
    void start(Application app, Options options);
}
