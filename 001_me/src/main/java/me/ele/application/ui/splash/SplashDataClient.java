/*
 * Plain stand-in for the client of the splash ad service (an ad service, not rebuilt here): every
 * fetch fails as the real client does when the service cannot be reached, so the launch keeps
 * the locally cached splash material.
 */
package me.ele.application.ui.splash;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ele.application.biz.model.SpotlightAd;
import rx.Subscriber;

public class SplashDataClient {

    protected SplashDataClient() {
    }

    public static void fetchSplashData(Subscriber<? super SplashResult> subscriber) {
        subscriber.onError(new IOException("splash ad service unavailable"));
    }

    /** The splash ads of one fetch, and how the local cache is to treat them. */
    public static class SplashResult {
        private List<SpotlightAd> ads = new ArrayList<>();
        private int cacheStrategy;

        public List<SpotlightAd> getAds() {
            return ads;
        }

        /** 1 keeps the local cache, 2 clears it, anything else replaces it with these ads. */
        public int getCacheStrategy() {
            return cacheStrategy;
        }
    }
}
