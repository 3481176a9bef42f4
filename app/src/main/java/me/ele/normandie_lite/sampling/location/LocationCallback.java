/*
 * Receives GPS fixes and integer error codes from LocationGatherer.
 */
package me.ele.normandie_lite.sampling.location;

import android.location.Location;

public interface LocationCallback {
    void onError(int i);

    void onLocation(Location location);
}
