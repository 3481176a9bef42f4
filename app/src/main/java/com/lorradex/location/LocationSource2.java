package com.lorradex.location;

/**
 * A source of the device position: whether its use is allowed and the last position it has.
 */
public interface LocationSource2 {

    boolean isAllowed();

    // Null when the source has no position.
    LatLng2 getLatLng();
}
