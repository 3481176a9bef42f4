/*
 * Answers location requests from a cached d value while it is at most 30 minutes old. Otherwise it
 * calls q.a with b.ACCURATE and an a_2 callback, whose onSuccess stores the new value and its
 * timestamp before reporting it. Its onFailure passes error.f() to onFailed.
 */
package me.ele.eriver.kit_windmill.proxy;

import android.os.SystemClock;

import me.ele.eriver.api.basic.ILocationProxy;
import me.ele.location.a.a_2;
import me.ele.location.a.b;
import me.ele.location.d;
import me.ele.location.e;
import me.ele.location.q;

public class LocationProxyImpl implements ILocationProxy {

    private d location;

    /**
     * Elapsed-realtime milliseconds of the last successful refresh; only meaningful once location
     * is non-null.
     */
    private long refreshTime;

    @Override
    public void getLocation(final LocationCallback locationCallback) {
        if (checkCache()) {
            locationCallback.onSucceed(new LocationModel(location.b(), location.a(), location.c()));
        } else {
            q.a(new a_2() {

                @Override
                public void onSuccess(d newLocation) {
                    refreshTime = SystemClock.elapsedRealtime();
                    location = newLocation;
                    locationCallback.onSucceed(new LocationModel(location.b(), location.a(), location.c()));
                }

                @Override
                public void onFailure(e error) {
                    locationCallback.onFailed(error.f());
                }
            }, b.ACCURATE);
        }

    }

    private boolean checkCache() {
        // 30 * 60 * 1000 = 1,800,000 ms, so a value stored 29 minutes ago is reused and one stored
        // 31 minutes ago is not.
        return location != null && (SystemClock.elapsedRealtime() - refreshTime) <= 30 * 60 * 1000;
    }

}
