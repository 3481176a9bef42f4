package me.ele.application.ui.splash;

/**
 * What a tap or swipe on the splash ad does.
 */
public interface ClickAction {
    void action();
}
