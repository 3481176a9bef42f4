package me.ele.o2oads.mist;

import java.util.Map;

/**
 * A source of one ad space's data (see me.ele.o2oads.provider.BaseAdsProvider): it is started,
 * asked again for a scene, paused or stopped, and hands each result to its callback.
 */
public interface AdsDataSource<T> {

    void start();

    /** Asks for the ad again; the "wa" scene updates it without forcing a new load. */
    void onRequested(String scene);

    /** A suppressed source drops requests. */
    void setSuppressed(boolean suppressed);

    void setCallback(AdsCallback<? super T> callback);

    /** One request with these extra params, answered to the given callback. */
    void request(Map<String, Object> params, AdsCallback<? super T> callback);

    void cancelRequest();

    void destroy();

    interface AdsCallback<T> {
        void onSuccess(T data);

        /** The request failed; nothing happens unless the callback overrides it. */
        default void onError(Throwable error) {
        }
    }
}
