// Stand-in for the location SDK's type of the same name (com.amap.api.location): no such SDK is had here; a fix comes from system properties.
package com.amap.api.location;

/** Hears each fix that a client gets. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
