/*
 * Combines up to three location fixes into one and holds small platform checks. fuse returns a
 * single fix unchanged and averages two. With three, pickBestCentroid uses isDominant to drop one
 * that lies far from the other two, and centroid averages the rest on the unit sphere, tagging the
 * result with the joined locator names. isAliVm caches a device-type flag in memory and in
 * PrefsStore, probing it lazily on the main thread.
 */
package me.ele.location.cache;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Objects;

import me.ele.location.ELMLocation;
import me.ele.location.util.PrefsStore;
import me.ele.location.LocationError;

public class LocationUtils {

  /**
   * Compared directly against distanceTo results, in whatever unit that method returns.
   */
  private static final int DISTANCE_THRESHOLD = 100;
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Null means the flag has not yet been read from PrefsStore in this process.
   */
  private static Boolean aliVmCache = null;
  private static final String LOCATION_SEPARATOR = " + ";

  /**
   * An empty array passes the check and returns true.
   */
  public static boolean allNonNull(ELMLocation[] locations) {
    if (locations == null) {
      return false;
    }
    for (ELMLocation location : locations) {
      if (location == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Fixes beyond the third are ignored.
   */
  public static ELMLocation fuse(ELMLocation[] locations) {
    if (locations == null || locations.length == 0) {
      throw new IllegalArgumentException("locations is empty");
    } else if (locations.length == 1) {
      return locations[0];
    } else if (locations.length == 2) {
      return centroid(locations[0], locations[1]);
    }
    return pickBestCentroid(locations[0], locations[1], locations[2]);
  }

  /**
   * A is tested first, then B, then C, and the first outlier found is dropped. For example,
   * dAB=500, dAC=480, dBC=40 drops A and averages B and C. If no point qualifies, all three are
   * averaged.
   */
  private static ELMLocation pickBestCentroid(ELMLocation locationA, ELMLocation locationB, ELMLocation locationC) {
    double dAB = locationA.distanceTo(locationB);
    double dAC = locationA.distanceTo(locationC);
    double dBC = locationB.distanceTo(locationC);

    if (isDominant(dAB, dAC, dBC)) {
      return centroid(locationB, locationC);
    } else if (isDominant(dAB, dBC, dAC)) {
      return centroid(locationA, locationC);
    } else if (isDominant(dAC, dBC, dAB)) {
      return centroid(locationA, locationB);
    }
    return centroid(locationA, locationB, locationC);
  }

  // Averages the points as vectors on the unit sphere and converts the mean back to degrees
  private static ELMLocation centroid(ELMLocation... locations) {
    double x = 0;
    double y = 0;
    double z = 0;

    for (ELMLocation location : locations) {
      double latitudeRad = Math.toRadians(location.getLatitude());
      double longitudeRad = Math.toRadians(location.getLongitude());
      x += Math.cos(latitudeRad) * Math.cos(longitudeRad);
      y += Math.cos(latitudeRad) * Math.sin(longitudeRad);
      z += Math.sin(latitudeRad);
    }

    // Averaging the unit vectors and taking atan2 avoids the wrong mean that plain degree
    // averaging gives across the ±180° meridian.
    double total = locations.length;
    double averageX = x / total;
    double averageY = y / total;
    double averageZ = z / total;

    double centralLongitude = Math.atan2(averageY, averageX);
    double centralLatitude = Math.atan2(averageZ, Math.sqrt(averageX * averageX + averageY * averageY));
    return new ELMLocation(Math.toDegrees(centralLongitude), Math.toDegrees(centralLatitude), 0,
        joinLocationIds(locations));
  }

  /**
   * A separator is appended after every name and the last one is then removed, so "gps" and "net"
   * become "gps + net". Callers pass only two or three fixes, so the builder is never empty when
   * the delete runs.
   */
  private static String joinLocationIds(ELMLocation[] elmLocations) {
    StringBuilder s = new StringBuilder();
    for (ELMLocation elmLocation : elmLocations) {
      s.append(elmLocation.getLocatorName()).append(LOCATION_SEPARATOR);
    }
    s.delete(s.length() - LOCATION_SEPARATOR.length(), s.length());
    return s.toString();
  }

  public static LocationError convert(LocationError error) {
    return LocationError.combine(error);
  }

  public static boolean equalsCompat(Object o1, Object o2) {
    // Objects.equals needs API 19; the older branch gives the same null-safe result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return Objects.equals(o1, o2);
    } else {
      return (o1 == null ? o2 == null : o1.equals(o2));
    }
  }

  public static boolean isAliVm() {
    if (aliVmCache != null) {
      return aliVmCache;
    }
    String cache = PrefsStore.getInstance().getString("isAliVm", "");
    // Until a probe result has been stored, this returns false.
    aliVmCache = "true".equals(cache);
    if (TextUtils.isEmpty(cache)) {
      // The probe is delayed 5000 ms and runs on the main thread; it reads a system property
      // through reflection.
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            @SuppressLint("DiscouragedPrivateApi") Method get = c.getMethod("get", String.class);
            Object rt = get.invoke(null, "ro.taobao.device_type");
            String deviceType;
            if (rt instanceof String) {
              deviceType = (String) rt;
            } else {
              deviceType = "";
            }
            // The result is stored as "true" or "false", but aliVmCache is not updated. This
            // process therefore keeps its first answer, and only the next process reads the probed
            // value. If the probe throws, nothing is stored, so the probe is scheduled again on
            // the next first call.
            PrefsStore.getInstance().putStringAsync("isAliVm", String.valueOf("vm".equals(deviceType)));
          } catch (Throwable ignored) {
          }
        }
      }, 5000);
    }
    return aliVmCache;
  }

  // True when the point shared by the first two distances lies far away from the other two points
  private static boolean isDominant(double distance1, double distance2, double distance3) {
    // Absolute rule: the shared point is farther than 100 from both others while those two are
    // closer than 100. A distance of exactly 100 fails this rule.
    if ((distance1 > DISTANCE_THRESHOLD
        && distance2 > DISTANCE_THRESHOLD
        && distance3 < DISTANCE_THRESHOLD)) {
      return true;
    }

    // Relative rule: both distances exceed twice the third. For example, 50, 60, 20 passes because
    // 50 > 40 and 60 > 40, even though all three are under the threshold.
    double dd = 2.0d;
    return distance1 > distance3 * dd
        && distance2 > distance3 * dd;
  }

}
