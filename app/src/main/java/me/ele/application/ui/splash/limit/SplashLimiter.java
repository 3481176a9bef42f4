package me.ele.application.ui.splash.limit;

/** Decides whether splash ads are held back on this device. */
public interface SplashLimiter {

    boolean shouldLimit();
}
