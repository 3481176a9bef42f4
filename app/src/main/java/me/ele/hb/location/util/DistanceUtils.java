/*
 * Computes the distance between two latitude/longitude points using the Android platform's
 * Location.distanceBetween.
 */
package me.ele.hb.location.util;

import android.location.Location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DistanceUtils {

    private static transient /* synthetic */ IpChange $ipChange;

    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68407")) {
            return ((Double) ipChange.ipc$dispatch("68407", new Object[]{Double.valueOf(lat1), Double.valueOf(lon1), Double.valueOf(lat2), Double.valueOf(lon2)})).doubleValue();
        }
        float[] results = new float[3];
        // The distance in meters goes to results[0], and the initial and final bearings go to
        // results[1] and results[2]; only the distance is returned.
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return (double) results[0];
    }
}
