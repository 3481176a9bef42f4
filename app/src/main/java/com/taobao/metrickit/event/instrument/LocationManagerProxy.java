/*
 * Records location update registrations and removals as events by wrapping LocationManager calls.
 * Each static requestLocationUpdates or removeUpdates overload puts the request's parameters, a
 * timestamp and an identity key for the listener or PendingIntent into a map. It hands that map to
 * dispatch and then performs the real call. The Looper and plain overloads forward through
 * PrivacyLocation, while the Executor overloads and both removeUpdates overloads call
 * LocationManager directly. The static sProxy, set by onStart and cleared by onStop, is the only
 * route to dispatchEvent. The "switch_location_manager_proxy_event" switch gates both building the
 * map and delivering it.
 */
package com.taobao.metrickit.event.instrument;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.context.Switcher;
import com.taobao.metrickit.event.EventSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import p.r.o.x.y.PrivacyLocation;

public class LocationManagerProxy extends EventSource {
  private static final String TAG = "MetricKit.LocationManagerProxy";

  /**
   * Shared target for every static wrapper. It is null before onStart and after onStop, and in
   * that state events are discarded.
   */
  private static LocationManagerProxy sProxy;

  public LocationManagerProxy(@NonNull Handler handler) {
    super(handler);
  }

  @NonNull
  @Override
  public int[] dispatchTypes() {
    // 29: updates requested, 30: updates removed
    return new int[] {29, 30};
  }

  @Override
  public void onStart(MetricContext metricContext) {
    sProxy = this;
  }

  @Override
  public void onStop() {
    sProxy = null;
  }

  @SuppressLint("MissingPermission")
  public static void requestLocationUpdates(LocationManager locationManager, String provider,
      long minTimeMs, float minDistanceM, LocationListener listener) {
    // Checked here so no map is built when the switch is off, and dispatch checks it again at
    // delivery. The event goes out before the request is forwarded.
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      // Hex identity hash of the listener, e.g. identityHashCode 4096 gives "1000".
      // removeUpdates(manager, listener) computes the same key, so a request and its removal pair
      // up. Registering one listener twice gives two start events with the same key.
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
      // startTime here and endTime in removeUpdates both come from uptimeMillis, so their
      // difference is the registration's length, not counting deep sleep.
      data.put("startTime", SystemClock.uptimeMillis());
      data.put("provider", provider);
      data.put("minTimeMs", minTimeMs);
      data.put("minDistanceM", minDistanceM);
      // Reading the class name requires listener to be non-null while the switch is on.
      data.put("listener", listener.getClass().getName());
      dispatch(29, data);
    }
    PrivacyLocation
        .requestLocationUpdates(locationManager, provider, minTimeMs, minDistanceM, listener);
  }

  @SuppressLint("MissingPermission")
  public static void requestLocationUpdates(LocationManager locationManager, String provider,
      long minTimeMs, float minDistanceM, LocationListener listener, Looper looper) {
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
      data.put("startTime", SystemClock.uptimeMillis());
      data.put("provider", provider);
      data.put("minTimeMs", minTimeMs);
      data.put("minDistanceM", minDistanceM);
      data.put("listener", listener.getClass().getName());
      // A null looper leaves out the thread key instead of failing.
      if (looper != null) {
        // Stores the name of the thread the looper runs on.
        data.put("thread", looper.getThread().getName());
      }
      dispatch(29, data);
    }
    PrivacyLocation.requestLocationUpdates(
        locationManager, provider, minTimeMs, minDistanceM, listener, looper);
  }

  /**
   * NewApi is suppressed, so callers must only reach this Executor overload on API levels that
   * have it. Unlike the Looper overloads, it calls LocationManager directly.
   */
  @SuppressLint({"MissingPermission", "NewApi"})
  public static void requestLocationUpdates(LocationManager locationManager, String provider,
      long minTimeMs, float minDistanceM, Executor executor, LocationListener listener) {
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
      data.put("startTime", SystemClock.uptimeMillis());
      data.put("provider", provider);
      data.put("minTimeMs", minTimeMs);
      data.put("minDistanceM", minDistanceM);
      data.put("listener", listener.getClass().getName());
      if (executor != null) {
        // Uses the same thread key as the Looper overloads, but holds the executor's class name
        // rather than a thread name, so readers of this key must accept both.
        data.put("thread", executor.getClass().getName());
      }
      dispatch(29, data);
    }
    locationManager.requestLocationUpdates(
        provider, minTimeMs, minDistanceM, executor, listener);
  }

  @SuppressLint("MissingPermission")
  public static void requestLocationUpdates(LocationManager locationManager, long minTimeMs,
      float minDistanceM, Criteria criteria, LocationListener listener, Looper looper) {
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
      data.put("startTime", SystemClock.uptimeMillis());
      data.put("minTimeMs", minTimeMs);
      data.put("minDistanceM", minDistanceM);
      // criteria must be non-null while the switch is on, since its toString is stored.
      data.put("criteria", criteria.toString());
      data.put("listener", listener.getClass().getName());
      if (looper != null) {
        data.put("thread", looper.getThread().getName());
      }
      dispatch(29, data);
    }
    PrivacyLocation
        .requestLocationUpdates(locationManager, minTimeMs, minDistanceM, criteria, listener, looper);
  }

  @SuppressLint({"MissingPermission", "NewApi"})
  public static void requestLocationUpdates(LocationManager locationManager, long minTimeMs,
      float minDistanceM, Criteria criteria, Executor executor, LocationListener listener) {
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
      data.put("startTime", SystemClock.uptimeMillis());
      data.put("minTimeMs", minTimeMs);
      data.put("minDistanceM", minDistanceM);
      data.put("criteria", criteria.toString());
      data.put("listener", listener.getClass().getName());
      if (executor != null) {
        data.put("thread", executor.getClass().getName());
      }
      dispatch(29, data);
    }
    locationManager.requestLocationUpdates(
        minTimeMs, minDistanceM, criteria, executor, listener);
  }

  @SuppressLint("MissingPermission")
  public static void requestLocationUpdates(LocationManager locationManager,
      String provider, long minTimeMs, float minDistanceM, PendingIntent intent) {
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      // Keyed on the PendingIntent identity, which matches the key removeUpdates(manager, intent)
      // computes.
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(intent)));
      data.put("startTime", SystemClock.uptimeMillis());
      data.put("provider", provider);
      data.put("minTimeMs", minTimeMs);
      data.put("minDistanceM", minDistanceM);
      data.put("pendingIntent", intent.toString());
      dispatch(29, data);
    }
    PrivacyLocation
        .requestLocationUpdates(locationManager, provider, minTimeMs, minDistanceM, intent);
  }

  @SuppressLint("MissingPermission")
  public static void requestLocationUpdates(LocationManager locationManager,
      long minTimeMs, float minDistanceM, Criteria criteria, PendingIntent intent) {
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(intent)));
      data.put("startTime", SystemClock.uptimeMillis());
      data.put("minTimeMs", minTimeMs);
      data.put("minDistanceM", minDistanceM);
      data.put("criteria", criteria.toString());
      data.put("pendingIntent", intent.toString());
      dispatch(29, data);
    }
    PrivacyLocation.requestLocationUpdates(locationManager, minTimeMs, minDistanceM, criteria, intent);
  }

  @SuppressLint("MissingPermission")
  public static void removeUpdates(LocationManager locationManager,
      LocationListener listener) {
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(listener)));
      data.put("endTime", SystemClock.uptimeMillis());
      data.put("listener", listener.getClass().getName());
      dispatch(30, data);
    }
    locationManager.removeUpdates(listener);
  }

  /**
   * Removal by PendingIntent. Its uniqueKey equals the one the PendingIntent request overloads
   * stored for the same object.
   */
  public static void removeUpdates(LocationManager locationManager,
      PendingIntent intent) {
    if (Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(intent)));
      data.put("endTime", SystemClock.uptimeMillis());
      data.put("pendingIntent", intent.toString());
      dispatch(30, data);
    }
    locationManager.removeUpdates(intent);
  }

  private static void dispatch(int type, @NonNull Map<String, ?> data) {
    // Local copy, so a concurrent onStop that nulls sProxy after the check cannot cause a
    // NullPointerException.
    LocationManagerProxy proxy = sProxy;
    // Checks the switch again, so turning it off after the caller's check still stops delivery.
    if (proxy != null && Switcher.isSwitchOn("switch_location_manager_proxy_event")) {
      proxy.dispatchEvent(type, data);
    }
  }
}
