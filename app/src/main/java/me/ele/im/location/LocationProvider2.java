package me.ele.im.location;

import com.amap.api.location.AMapLocation;

/**
 * Gives SearchAddressView the screen's latest location fix, or null before the first one.
 */
public interface LocationProvider2 {

    AMapLocation getLocation();
}
