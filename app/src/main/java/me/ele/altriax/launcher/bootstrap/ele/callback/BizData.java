package me.ele.altriax.launcher.bootstrap.ele.callback;

/**
 * Told once the launch is ready, i.e. when the app first comes to the foreground.
 */
public interface BizData {

    void onLaunchReady();
}
