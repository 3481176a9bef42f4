package me.ele.application.ui.splash;

import me.ele.application.biz.model.SpotlightAd;

/**
 * Told the outcome of looking for a splash ad: the ad to show, or that there is none and the
 * splash is over.
 */
public interface SplashAdListener {
    void onSplashAd(SpotlightAd spotlightAd);

    void onSplashClosed();
}
