/*
 * Contract for anything that can decide the splash is limited.
 */
package me.ele.application.ui.splash.limit;

public interface LimitChecker {
    boolean isLimited();
}
