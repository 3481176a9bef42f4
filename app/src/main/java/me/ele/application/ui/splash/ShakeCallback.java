/*
 * A single-method hook that SplashSensorEvent calls when it detects a shake.
 */
package me.ele.application.ui.splash;

public interface ShakeCallback {
    void action();
}
