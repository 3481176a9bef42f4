package com.alibaba.ariver.commonability.map.sdk.api;

import android.location.Location;

/**
 * Gives the map its locations: the map activates it with a listener and deactivates it when done.
 */
public interface RVLocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
