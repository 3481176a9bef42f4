package me.ele.application.ui.splash;

import me.ele.application.biz.model.SplashAd;

/**
 * Told the outcome of picking a splash ad: the ad whose material is ready, or none to show.
 */
public interface AdRequestCallback {
    void onReady(SplashAd splashAd);

    void onEmpty();
}
