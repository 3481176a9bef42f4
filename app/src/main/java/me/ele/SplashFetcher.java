package me.ele;

import me.ele.location.LocationCoordinate;

/**
 * Fetches the launch ad for a location. The result arrives through the callback, never as a
 * return value.
 */
public interface SplashFetcher {

    /**
     * A null coordinate fetches without location parameters.
     */
    void fetch(LocationCoordinate locationCoordinate, FetchCallback callback);

    interface FetchCallback {

        void onSuccess(SplashAdData splashAdData);

        void onError(Throwable throwable);
    }
}
