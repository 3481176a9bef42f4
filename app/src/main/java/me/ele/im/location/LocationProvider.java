/*
 * Package-private contract for any source that supplies the current location as an AMapLocation.
 */
package me.ele.im.location;

import com.amap.api.location.AMapLocation;

interface LocationProvider {

    AMapLocation getLocation();
}
