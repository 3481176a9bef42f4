/*
 * Tracks wake lock creation, acquisition and release as events. Each public static wrapper
 * performs the real PowerManager or WakeLock call and calls a package-private on* hook around it.
 * The hook builds a map keyed by the wake lock's identity and passes it to dispatch. newWakeLock
 * emits its event after creating the lock, while acquire and release emit theirs before the
 * platform call. Unlike the other proxies, this class extends StickyEventSource and calls super in
 * onStart and onStop before setting sProxy, which holds the started instance for the static
 * wrappers.
 */
package com.taobao.metrickit.event.instrument;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.context.Switcher;
import com.taobao.metrickit.event.StickyEventSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Instrumenter for {@link android.os.PowerManager.WakeLock}.
 */
public class PowerManagerProxy extends StickyEventSource {
  private static final String TAG = "MetricKit.PowerManagerProxy";

  /**
   * Null outside the span from onStart to onStop, and in that state all events are dropped.
   */
  public static PowerManagerProxy sProxy;

  public PowerManagerProxy(@NonNull Handler handler) {
    super(handler);
  }

  @NonNull
  public @Override int[] dispatchTypes() {
    // 18: wake lock created, 19: acquired, 20: released
    return new int[] { 18, 19,
        20};
  }

  @Override
  public void onStart(MetricContext metricContext) {
    super.onStart(metricContext);
    sProxy = this;
  }

  @Override
  public void onStop() {
    super.onStop();
    sProxy = null;
  }

  public static PowerManager.WakeLock newWakeLock(PowerManager powerManager, int levelAndFlags, String tag) {
    // The lock is created first because its identity hash becomes the event key.
    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(levelAndFlags, tag);
    onNewWakeLock(wakeLock, levelAndFlags, tag);
    return wakeLock;
  }

  static void onNewWakeLock(PowerManager.WakeLock wakeLock, int levelAndFlags, String tag) {
    if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("tag", tag);
      // The same hex identity hash that onAcquire and onRelease compute for this lock, so
      // creation, each acquire and each release can be tied together; e.g. identityHashCode 16
      // gives "10".
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));
      data.put("levelAndFlags", levelAndFlags);
      dispatch(18, data);
    }
  }

  @SuppressLint("WakelockTimeout")
  public static void acquire(PowerManager.WakeLock wakeLock) {
    // The event is emitted before acquiring, so it is recorded even if acquire throws.
    onAcquire(wakeLock);
    wakeLock.acquire();
  }

  static void onAcquire(PowerManager.WakeLock wakeLock) {
    if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));
      data.put("startTime", SystemClock.uptimeMillis());
      dispatch(19, data);
    }
  }

  public static void acquire(PowerManager.WakeLock wakeLock, long timeout) {
    onAcquire(wakeLock, timeout);
    wakeLock.acquire(timeout);
  }

  static void onAcquire(PowerManager.WakeLock wakeLock, long timeout) {
    if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));
      // The timeout is stored as given, in the milliseconds that WakeLock.acquire(long) takes.
      data.put("timeout", timeout);
      data.put("startTime", SystemClock.uptimeMillis());
      dispatch(19, data);
    }
  }

  public static void release(PowerManager.WakeLock wakeLock) {
    // The release event comes before the platform call, so a release that throws is still
    // recorded.
    onRelease(wakeLock);
    wakeLock.release();
  }

  static void onRelease(PowerManager.WakeLock wakeLock) {
    if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));
      data.put("endTime", SystemClock.uptimeMillis());
      dispatch(20, data);
    }
  }

  @SuppressLint("NewApi")
  public static void release(PowerManager.WakeLock wakeLock, int flags) {
    onRelease(wakeLock, flags);
    wakeLock.release(flags);
  }

  static void onRelease(PowerManager.WakeLock wakeLock, int flags) {
    if (Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(wakeLock)));
      data.put("flags", flags);
      data.put("endTime", SystemClock.uptimeMillis());
      dispatch(20, data);
    }
  }

  private static void dispatch(int type, @NonNull Map<String, ?> data) {
    // Local copy, so a concurrent onStop that nulls sProxy between the check and the call cannot
    // cause a NullPointerException.
    PowerManagerProxy proxy = sProxy;
    if (proxy != null && Switcher.isSwitchOn("switch_power_manager_proxy_event")) {
      proxy.dispatchEvent(type, data);
    }
  }
}
