/*
 * Geographic helpers for the straight-line distance between two coordinates and for a check of
 * reported accuracy against the SDK's configured limit.
 */
package me.ele.hb.location.util;

import android.location.Location;

import me.ele.hb.location.config.LocationSdkConfig;

public class GeoUtils {

  public static double distanceMeters(
      double lat1,
      double lon1,
      double lat2,
      double lon2) {
    // Only results[0], the distance in metres, is read; the extra slots receive the bearings.
    float[] results = new float[3];
    Location.distanceBetween(lat1, lon1, lat2, lon2, results);
    return results[0];
  }

  public static boolean isAccuracyCredible(final float locationAccuracy){
      // The comparison is strict: with a maximum of 100, accuracy 99.9 is credible and exactly 100
      // is not.
      if(locationAccuracy < LocationSdkConfig.getInstance().getCredibleAccuracyMaximum()){
          return true;
      }else{
          return false;
      }
  }

}
