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
import me.ele.base.http.mtop.MtopManager;
import mtopsdk.mtop.domain.MtopResponse;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import rx.Subscriber;

public class SplashDataClient {

    protected SplashDataClient() {
    }

    public static void fetchSplashData(Subscriber<? super SplashResult> subscriber) {
        subscriber.onError(new IOException("splash ad service unavailable"));
    }

    /**
     * Sends the play-control request over mtop; the service cannot be reached, so the listener
     * hears a network error, as from the real client without a connection.
     */
    public static void postPlayControl(String requestData, MtopManager.MtopListener2 listener) {
        listener.networkError(0, new MtopResponse("ANDROID_SYS_NETWORK_ERROR", "splash ad service unavailable"));
    }

    /**
     * Sends the play-control request over HTTP; the service cannot be reached, so the callback
     * gets the connection error.
     */
    public static void postPlayControl(String requestData, SplashCallback callback) {
        callback.onError(new IOException("splash ad service unavailable"));
    }

    /**
     * Queues the play-control request on the given client; the service cannot be reached, so the
     * callback gets the connection failure without a call.
     */
    public static void enqueuePlayControl(OkHttpClient client, String requestData, Callback callback) {
        callback.onFailure(null, new IOException("splash ad service unavailable"));
    }

    /** The answer to an HTTP play-control request. */
    public interface SplashCallback {
        void onSuccess3(int statusCode, String response);

        void onFailure(int httpCode, String errorMessage);

        void onError(Exception e);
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
