package com.amap.api.maps;

import android.location.Location;

/** Gives the map its own place: the map activates it when its location layer is on. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** Takes each new fix of the source. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
