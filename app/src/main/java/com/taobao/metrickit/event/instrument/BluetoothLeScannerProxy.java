/*
 * Records Bluetooth LE scan starts and stops as events by wrapping BluetoothLeScanner calls. Each
 * static startScan or stopScan builds a data map keyed by the callback's identity, passes it to
 * dispatch, and then forwards the real call. Start calls are forwarded through PrivacyLocation,
 * while stop calls go straight to the scanner. The instance that onStart stores in sProxy is
 * shared by all static wrappers, so events are delivered only between onStart and onStop. The
 * "switch_bluetooth_le_scanner_proxy_event" switch gates both map building and delivery.
 */
package com.taobao.metrickit.event.instrument;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.context.Switcher;
import com.taobao.metrickit.event.EventSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.r.o.x.y.PrivacyLocation;

public class BluetoothLeScannerProxy extends EventSource {
  private static final String TAG = "MetricKit.BluetoothLeScannerProxy";

  /**
   * The one instance that receives events from the static wrappers. onStart sets it and onStop
   * clears it, and a later onStart replaces an earlier instance.
   */
  private static BluetoothLeScannerProxy sProxy;

  public BluetoothLeScannerProxy(@NonNull Handler handler) {
    super(handler);
  }

  @NonNull
  @Override
  public int[] dispatchTypes() {
    // 31: scan started, 32: scan stopped
    return new int[] {31, 32};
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
  public static void startScan(BluetoothLeScanner bluetoothLeScanner, ScanCallback callback) {
    // The switch is checked here so the map is not built when it is off, and dispatch checks it
    // again. The event is dispatched before the scan is forwarded, so it is emitted even if the
    // forwarded call then throws.
    if (Switcher.isSwitchOn("switch_bluetooth_le_scanner_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      // Identity hash in hex, e.g. identityHashCode 255 gives "ff". stopScan computes the same key
      // from the same callback object, so the start and stop events for one scan can be paired.
      // callback must be non-null while the switch is on.
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(callback)));
      data.put("callback", callback.getClass().getName());
      // endTime in stopScan uses the same uptimeMillis clock, so endTime minus startTime gives the
      // scan length, not counting time in deep sleep.
      data.put("startTime", SystemClock.uptimeMillis());
      dispatch(31, data);
    }
    PrivacyLocation.startScan(bluetoothLeScanner, callback);
  }

  /**
   * NewApi is suppressed here, so callers must only reach this overload on API levels where the
   * platform method exists.
   */
  @SuppressLint({"MissingPermission", "NewApi"})
  public static void startScan(BluetoothLeScanner bluetoothLeScanner, List<ScanFilter> filters,
      ScanSettings settings, ScanCallback callback) {
    if (Switcher.isSwitchOn("switch_bluetooth_le_scanner_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(callback)));
      data.put("filters", filters.toString());
      data.put("callback", callback.getClass().getName());
      data.put("startTime", SystemClock.uptimeMillis());
      dispatch(31, data);
    }
    PrivacyLocation.startScan(bluetoothLeScanner, filters, settings, callback);
  }

  @SuppressLint("MissingPermission")
  @RequiresApi(api = Build.VERSION_CODES.O)
  public static int startScan(BluetoothLeScanner bluetoothLeScanner, List<ScanFilter> filters,
      ScanSettings settings, PendingIntent callbackIntent) {
    if (Switcher.isSwitchOn("switch_bluetooth_le_scanner_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      // Keyed on the PendingIntent object, which matches the key that stopScan(scanner,
      // callbackIntent) computes for the same object.
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(callbackIntent)));
      data.put("filters", filters.toString());
      // Only this overload records the scan settings field by field; the callback-based overloads
      // record the callback class instead.
      data.put("scanMode", settings.getScanMode());
      data.put("callbackType", settings.getCallbackType());
      data.put("reportDelayMillis", settings.getReportDelayMillis());
      data.put("legacy", settings.getLegacy());
      data.put("phy", settings.getPhy());
      data.put("callbackIntent", callbackIntent.toString());
      data.put("startTime", SystemClock.uptimeMillis());
      dispatch(31, data);
    }
    return PrivacyLocation.startScan(bluetoothLeScanner, filters, settings, callbackIntent);
  }

  @SuppressLint("MissingPermission")
  public static void stopScan(BluetoothLeScanner bluetoothLeScanner, ScanCallback callback) {
    if (Switcher.isSwitchOn("switch_bluetooth_le_scanner_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(callback)));
      data.put("callback", callback.getClass().getName());
      data.put("endTime", SystemClock.uptimeMillis());
      dispatch(32, data);
    }
    bluetoothLeScanner.stopScan(callback);
  }

  @SuppressLint("MissingPermission")
  @RequiresApi(api = Build.VERSION_CODES.O)
  public static void stopScan(BluetoothLeScanner bluetoothLeScanner,
      PendingIntent callbackIntent) {
    if (Switcher.isSwitchOn("switch_bluetooth_le_scanner_proxy_event")) {
      Map<String, Object> data = new HashMap<>();
      data.put("uniqueKey", Integer.toHexString(System.identityHashCode(callbackIntent)));
      data.put("callbackIntent", callbackIntent.toString());
      data.put("endTime", SystemClock.uptimeMillis());
      dispatch(32, data);
    }
    bluetoothLeScanner.stopScan(callbackIntent);
  }

  private static void dispatch(int type, @NonNull Map<String, ?> data) {
    // Copies the field to a local, so a concurrent onStop that sets sProxy to null between the
    // check and the call cannot cause a NullPointerException.
    BluetoothLeScannerProxy proxy = sProxy;
    // Events are dropped when no instance is started, or when the switch was turned off after the
    // caller's own check.
    if (proxy != null && Switcher.isSwitchOn("switch_bluetooth_le_scanner_proxy_event")) {
      proxy.dispatchEvent(type, data);
    }
  }
}
