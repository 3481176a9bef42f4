/*
 * Receives each location result; the result may be null.
 */
package me.ele.hb.location2;

import androidx.annotation.Nullable;

import me.ele.hb.location.model2.LocationResult;

public interface LocationListener2 {

    void onLocation(@Nullable LocationResult locationResult);
}
