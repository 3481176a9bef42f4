package me.ele.hb.location2;

import me.ele.hb.location.model2.LocationResult;

/**
 * Receives one location result of a location session; a failed request gives a result with its
 * error set.
 */
public interface LocationListener2 {

    void onLocation(LocationResult result);
}
