package com.tmall.wireless.location;

/** Told of each new location that TMLocationManager gets. */
public interface ITMLocationListener {

    void onLocationChanged(TMLocation location);
}
