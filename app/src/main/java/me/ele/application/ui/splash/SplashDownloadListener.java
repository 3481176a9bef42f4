package me.ele.application.ui.splash;

/**
 * The splash material download listener under the name the ad loader uses.
 */
public interface SplashDownloadListener extends DownloadListener2 {
}
