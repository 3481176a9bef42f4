package me.ele.location;

import java.util.HashMap;

import me.ele.location.request.LocationCallback;

/**
 * Adapts the old LocationManager2 callback to the LocationCallback that the locator takes: a fix
 * goes to onLocation, an error to onError with no extras.
 */
final class CallbackAdapter {

    private CallbackAdapter() {
    }

    static LocationCallback wrap(final LocationManager2.LocationCallback callback) {
        return new LocationCallback() {
            @Override
            public void onSuccess(ELMLocation location) {
                callback.onLocation(location);
            }

            @Override
            public void onFailure(ELMLocationError error) {
                callback.onError(error, new HashMap());
            }
        };
    }
}
