/*
 * Wraps Android calls that read location, clipboard, Wi-Fi, Bluetooth, sensor, telephony, process
 * and settings data. Most wrappers first record the call through CallLogger under a framework
 * signature string, then forward to the real method with the same arguments. Static flags changed
 * through the setters decide what gets recorded: hitPrivacyApi gates the simple and detail
 * reports, hitPermissionApi gates permission-request reports, and hitStack adds a stack trace. A
 * few wrappers change the result instead: storage permission checks report denied, ANDROID_ID
 * reads are cached, getConnectionInfo returns null for one calling class, and the device
 * identifier getters return empty values.
 */
package me.ele.privacycheck;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.aware.AttachCallback;
import android.net.wifi.aware.IdentityChangedListener;
import android.net.wifi.aware.WifiAwareManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;
import android.net.wifi.rtt.RangingRequest;
import android.net.wifi.rtt.RangingResultCallback;
import android.net.wifi.rtt.WifiRttManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class PrivacyApi {

    private static final Map<String, String> stringCache = new ConcurrentHashMap<>();
    /**
     * Holds the last ANDROID_ID read by getSecureString. Null means it has not been read yet or
     * the system returned null; the empty string means the read threw.
     */
    private static String cachedAndroidId = null;
    private static byte[] cachedBytes = null;
    /**
     * Off by default, so reportCall, reportSimpleCall and reportCallDetail log nothing until
     * setHitPrivacyApi(true) is called.
     */
    private static boolean hitPrivacyApi = false;
    /**
     * When true, each report attaches Log.getStackTraceString of a Throwable created inside the
     * reporting helper. When false, the trace argument is null.
     */
    private static boolean hitStack = false;
    /**
     * When false, getSecureString bypasses the cache and re-reads and re-reports ANDROID_ID on
     * every call.
     */
    private static boolean deviceEnabled = true;
    /**
     * On by default, unlike hitPrivacyApi, so permission requests sent through reportCallArgs are
     * logged unless setHitPermissionApi(false) is called.
     */
    private static boolean hitPermissionApi = true;

    public static int checkCallingOrSelfPermission(Context context, String permission) {
        // Storage permissions are always reported as denied.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return PackageManager.PERMISSION_DENIED;
        }

        // Any other permission goes unchanged to the Context check, so the system decides between
        // PERMISSION_GRANTED and PERMISSION_DENIED. This check is not reported.
        return context.checkCallingOrSelfPermission(permission);
    }

    public static String getSecureString(ContentResolver cr, String name) {
        // Only ANDROID_ID is intercepted. Any other setting name goes straight to
        // Settings.Secure.getString with no report and no caching.
        if (!TextUtils.equals(name, Settings.Secure.ANDROID_ID)) {
            return Settings.Secure.getString(cr, name);
        }
        String result = null;
        // Example: with deviceEnabled true, the first call finds the cache null, so it reports,
        // queries and stores the value. A second call skips this block and returns the stored
        // value without reporting. If the system returns null, the cache stays null and the next
        // call queries again.
        if (cachedAndroidId == null || !deviceEnabled) {
            try {
                reportCall("java.lang.String android.provider.Settings$Secure.getString(" +
                        "android.content.ContentResolver, java.lang.String)");
                result = Settings.Secure.getString(cr, name);
                cachedAndroidId = result;
            } catch (Exception e) {
                e.printStackTrace();
                // Storing the empty string counts the failure as a cached value, so while
                // deviceEnabled is true later calls return "" without retrying.
                cachedAndroidId = "";
            }
        }
        // Both paths return the cache, so a freshly read value and a reused one are returned the
        // same way.
        result = cachedAndroidId;
        return result;
    }

    /**
     * Entry point for callers that only need a signature logged. It goes through the hitPrivacyApi
     * gate with an empty detail.
     */
    public static void monitor(String methodSignature) {
        reportSimpleCall(methodSignature);
    }

    /**
     * Permission-array variant. The array is comma-joined and gated by hitPermissionApi instead of
     * hitPrivacyApi.
     */
    public static void monitor(String methodSignature, String[] permission) {
        reportCallArgs(methodSignature, permission);
    }

    /**
     * Used only by getSecureString. It passes an empty detail plus the hitPrivacyApi flag itself
     * to CallLogger.log; that flag is always true here because the branch requires it.
     */
    private static void reportCall(String methodSignature) {
        if (hitPrivacyApi) {
            CallLogger.log(methodSignature,
                    "",
                    hitStack ? Log.getStackTraceString(new Throwable()) : null, hitPrivacyApi);
        }
    }

    private static void reportSimpleCall(String methodSignature) {
        reportCallDetail(methodSignature, "");
    }

    /**
     * Shared by most wrappers. The detail carries an argument value such as a sensor type, and an
     * empty string fills the third argument.
     */
    private static void reportCallDetail(String methodSignature, String detail) {
        if (hitPrivacyApi) {
            CallLogger.log(methodSignature, detail, "",
                    hitStack ? Log.getStackTraceString(new Throwable()) : null);
        }
    }

    /**
     * The stack trace is created inside this helper, so its top frames are this helper and the
     * wrapper, followed by the real caller.
     */
    private static void reportCallArgs(String methodSignature, String[] argus) {
        if (hitPermissionApi) {
            CallLogger.log(methodSignature, joinArgs(argus),
                    hitStack ? Log.getStackTraceString(new Throwable()) : null);
        }
    }

    /**
     * Joins with commas and no spaces: {"a","b","c"} gives "a,b,c", {"a"} gives "a", and null or
     * an empty array gives "". A null element is appended as the text "null".
     */
    private static String joinArgs(String[] argus) {
        if (argus == null || argus.length == 0) {
            return "";
        } else if (argus.length == 1) {
            return argus[0];
        } else {
            StringBuilder sb = new StringBuilder("");
            // Every element but the last gets a trailing comma; the last is appended after the
            // loop, so the result never ends with a comma.
            for (int i = 0; i < argus.length - 1; i++) {
                sb.append(argus[i]).append(",");
            }
            sb.append(argus[argus.length - 1]);
            return sb.toString();
        }
    }


    public static ClipData getPrimaryClip(ClipboardManager cm) {
        // Each wrapper from here down reports before forwarding. A log entry is therefore written
        // even when the framework call then throws, for example a SecurityException for a missing
        // permission.
        reportSimpleCall("android.content.ClipData android.content.ClipboardManager.getPrimaryClip()");
        return cm.getPrimaryClip();
    }


    @SuppressLint("MissingPermission")
    public static CellLocation getCellLocation(TelephonyManager tm) {
        reportSimpleCall("android.telephony.CellLocation android.telephony.TelephonyManager.getCellLocation()");
        return tm.getCellLocation();
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public static List getAllCellInfo(TelephonyManager tm) {
        reportSimpleCall("java.util.List android.telephony.TelephonyManager.getAllCellInfo()");
        return tm.getAllCellInfo();
    }

    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation(LocationManager lm, String provider) {
        reportSimpleCall("android.location.Location android.location.LocationManager.getLastKnownLocation(java.lang.String)");
        return lm.getLastKnownLocation(provider);
    }

    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(LocationManager lm, long minTime, float minDistance, Criteria criteria, PendingIntent intent) {
        // Each requestLocationUpdates overload logs its own signature string, so the log shows
        // which framework overload was used.
        reportSimpleCall("void android.location.LocationManager.requestLocationUpdates(long, float, android.location.Criteria, android.app.PendingIntent)");
        lm.requestLocationUpdates(minTime, minDistance, criteria, intent);
    }

    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(LocationManager lm, long minTime, float minDistance, Criteria criteria, LocationListener listener, Looper looper) {
        reportSimpleCall("void android.location.LocationManager.requestLocationUpdates(long, float, android.location.Criteria, android.location.LocationListener,android.os.Looper)");
        lm.requestLocationUpdates(minTime, minDistance, criteria, listener, looper);
    }

    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(LocationManager lm, String provider, long minTime, float minDistance, PendingIntent intent) {
        reportSimpleCall("void android.location.LocationManager.requestLocationUpdates(java.lang.String, long, float, android.app.PendingIntent)");
        lm.requestLocationUpdates(provider, minTime, minDistance, intent);
    }

    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(LocationManager lm, String provider, long minTime, float minDistance, LocationListener listener) {
        reportSimpleCall("void android.location.LocationManager.requestLocationUpdates(java.lang.String, long, float, android.location.LocationListener)");
        lm.requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(LocationManager lm, String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        reportSimpleCall("void android.location.LocationManager.requestLocationUpdates(java.lang.String, long, float, android.location.LocationListener,android.os.Looper)");
        lm.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }

    @SuppressLint("MissingPermission")
    public static List getScanResults(WifiManager wm) {
        reportSimpleCall("java.util.List android.net.wifi.WifiManager.getScanResults()");
        return wm.getScanResults();
    }

    @SuppressLint("MissingPermission")
    public static WifiInfo getConnectionInfo(WifiManager wm) {
        // For the class named here, the wrapper returns null without reporting or querying.
        // getCallerClassName reads a fixed stack depth, so the match only works when that class
        // calls this wrapper directly.
        if (TextUtils.equals(getCallerClassName(), "com.dingtalk.mars.comm.NetworkSignalUtil")) {
            return null;
        }
        reportSimpleCall("android.net.wifi.WifiInfo android.net.wifi.WifiManager.getConnectionInfo()");
        return wm.getConnectionInfo();
    }

    @SuppressLint("NewApi")
    public static void startLocalOnlyHotspot(WifiManager wm, WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        // The callback and handler are passed through untouched. Only the start request is
        // recorded, not the hotspot details delivered later.
        reportSimpleCall("void android.net.wifi.WifiManager.startLocalOnlyHotspot(android.net.wifi.WifiManager$LocalOnlyHotspotCallback, android.os.Handler)");
        wm.startLocalOnlyHotspot(callback, handler);
    }

    @SuppressLint("MissingPermission")
    public static List<WifiConfiguration> getConfiguredNetworks(WifiManager wm) {
        // Returns the framework list as is; nothing here copies or filters it.
        reportSimpleCall("java.util.List android.net.wifi.WifiManager.getConfiguredNetworks()");
        return wm.getConfiguredNetworks();
    }

    @SuppressLint("NewApi")
    public static void attach(WifiAwareManager wm, AttachCallback callback, Handler handler) {
        reportSimpleCall("void android.net.wifi.aware.WifiAwareManager.attach(android.net.wifi.aware.AttachCallback, android.os.Handler)");
        wm.attach(callback, handler);
    }

    @SuppressLint("NewApi")
    public static void attach(WifiAwareManager wm, AttachCallback callback, IdentityChangedListener listener, Handler handler) {
        reportSimpleCall("void android.net.wifi.aware.WifiAwareManager.attach(android.os.Handler, android.net.wifi.aware.ConfigRequest, android.net.wifi.aware.AttachCallback, android.net.wifi.aware.IdentityChangedListener)");
        wm.attach(callback, listener, handler);
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public static void addLocalService(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pServiceInfo servInfo, WifiP2pManager.ActionListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.addLocalService(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.nsd.WifiP2pServiceInfo, android.net.wifi.p2p.WifiP2pManager$ActionListener)");
        wm.addLocalService(channel, servInfo, listener);
    }

    @SuppressLint("MissingPermission")
    public static void connect(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.connect(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pConfig, android.net.wifi.p2p.WifiP2pManager$ActionListener)");
        wm.connect(channel, config, listener);
    }

    @SuppressLint("MissingPermission")
    public static void createGroup(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.createGroup(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$ActionListener)");
        wm.createGroup(channel, listener);
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public static void createGroup(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.createGroup(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pConfig, android.net.wifi.p2p.WifiP2pManager$ActionListener)");
        // This overload adds a WifiP2pConfig and is logged under its own signature, so it stays
        // distinct from the two-argument createGroup.
        wm.createGroup(channel, config, listener);
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public static void discoverPeers(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.discoverPeers(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$ActionListener)");
        // Peers found later arrive through the framework; only the start of discovery is logged.
        wm.discoverPeers(channel, listener);
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public static void discoverServices(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.discoverServices(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$ActionListener)");
        wm.discoverServices(channel, listener);
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public static void requestDeviceInfo(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pManager.DeviceInfoListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.requestDeviceInfo(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$DeviceInfoListener)");
        wm.requestDeviceInfo(channel, listener);
    }

    @SuppressLint("MissingPermission")
    public static void requestGroupInfo(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pManager.GroupInfoListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.requestGroupInfo(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$GroupInfoListener)");
        wm.requestGroupInfo(channel, listener);
    }

    @SuppressLint("MissingPermission")
    public static void requestPeers(WifiP2pManager wm, WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        reportSimpleCall("void android.net.wifi.p2p.WifiP2pManager.requestPeers(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$PeerListListener)");
        wm.requestPeers(channel, listener);
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public static void startRanging(WifiRttManager wm, RangingRequest request, Executor executor, RangingResultCallback callback) {
        // Results reach the callback on the given executor; the report records only that ranging
        // started.
        reportSimpleCall("void android.net.wifi.rtt.WifiRttManager.startRanging(android.net.wifi.rtt.RangingRequest, java.util.concurrent.Executor, android.net.wifi.rtt.RangingResultCallback)");
        wm.startRanging(request, executor, callback);
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public static int startScan(BluetoothLeScanner scanner, List filters, ScanSettings settings, PendingIntent intent) {
        reportSimpleCall("int android.bluetooth.le.BluetoothLeScanner.startScan(java.util.List, android.bluetooth.le.ScanSettings, android.app.PendingIntent)");
        // Returns the framework status code unchanged. This is the only startScan overload that
        // returns a value.
        return scanner.startScan(filters, settings, intent);
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public static void startScan(BluetoothLeScanner scanner, ScanCallback callback) {
        reportSimpleCall("void android.bluetooth.le.BluetoothLeScanner.startScan(android.bluetooth.le.ScanCallback)");
        scanner.startScan(callback);
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public static void startScan(BluetoothLeScanner scanner, List filters, ScanSettings settings, ScanCallback callback) {
        reportSimpleCall("void android.bluetooth.le.BluetoothLeScanner.startScan(java.util.List, android.bluetooth.le.ScanSettings, android.bluetooth.le.ScanCallback)");
        scanner.startScan(filters, settings, callback);
    }

    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager am, int maxNum) {
        // Reports only when a config exists and its isEnabled() is false. With no config, or with
        // an enabled one, the call is forwarded without logging. PrivacyContext must therefore be
        // set up before its config can affect this.
        PrivacyConfig config = PrivacyContext.getInstance().getConfig();
        if (config != null && !config.isEnabled()) {
            reportSimpleCall("java.util.List android.app.ActivityManager.getRunningTasks(int)");
        }
        return am.getRunningTasks(maxNum);
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager am) {
        // Uses the same gate as getRunningTasks, so both are logged or skipped together for a
        // given config.
        PrivacyConfig config = PrivacyContext.getInstance().getConfig();
        if (config != null && !config.isEnabled()) {
            reportSimpleCall("java.util.List android.app.ActivityManager.getRunningAppProcesses()");
        }
        return am.getRunningAppProcesses();
    }

    public static List<Sensor> getSensorList(SensorManager sm, int type) {
        // The sensor type is not logged here, unlike getDefaultSensor, which records it as the
        // detail.
        reportSimpleCall("java.util.List android.hardware.SensorManager.getSensorList(int)");

        return sm.getSensorList(type);
    }

    public static Sensor getDefaultSensor(SensorManager sm, int type) {
        // The type is logged as its decimal string; for example, 1 becomes "1".
        reportCallDetail("android.hardware.Sensor android.hardware.SensorManager.getDefaultSensor(int)", String.valueOf(type));
        return sm.getDefaultSensor(type);
    }

    @SuppressLint("NewApi")
    public static Sensor getDefaultSensor(SensorManager sm, int type, boolean wakeUp) {
        // Only the type goes into the detail; the wakeUp flag is forwarded but not logged.
        reportCallDetail("android.hardware.Sensor android.hardware.SensorManager.getDefaultSensor(int, boolean)", String.valueOf(type));
        return sm.getDefaultSensor(type, wakeUp);
    }

    @SuppressLint("NewApi")
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The permission names are logged before the request is made, joined by commas, through
        // the hitPermissionApi gate rather than hitPrivacyApi.
        reportCallArgs("void android.app.Activity.requestPermissions(java.lang.String[], int requestCode)", permissions);
        activity.requestPermissions(permissions, requestCode);
    }

    @SuppressLint("NewApi")
    public static void requestPermissions(android.app.Fragment fragment, String[] permissions, int requestCode) {
        // Uses the platform Fragment class, not a support-library fragment; it is logged the same
        // way as the Activity overload.
        reportCallArgs("void android.app.Fragment.requestPermissions(java.lang.String[], int requestCode)", permissions);
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void setHitPrivacyApi(boolean hit) {
        // Takes effect on the next wrapper call. Until it is set to true, the simple and detail
        // reports stay silent.
        hitPrivacyApi = hit;
    }

    public static void setHitStack(boolean hit) {
        // Capturing a trace builds a Throwable on every reported call, so turning this on adds
        // that work to each wrapper.
        hitStack = hit;
    }

    public static void setDeviceEnable(boolean isEnable) {
        // False sends every ANDROID_ID read to the system; true lets getSecureString reuse the
        // cached value.
        deviceEnabled = isEnable;
    }

    public static void setHitPermissionApi(boolean hit) {
        // Affects only permission-array reports; the other wrappers follow hitPrivacyApi.
        hitPermissionApi = hit;
    }

    public static String getCallerMethodName() {
        // The index counts from the top of the current thread's stack, including the stack-trace
        // frames, so which method name comes back depends on how many frames the runtime places
        // above this one. A stack of fewer than three frames gives null.
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks.length >= 3) {
            return stacks[2].getMethodName();
        }
        return null;
    }

    public static String getCallerClassName() {
        // The result depends on call depth: adding another helper between getConnectionInfo and
        // this method changes which frame sits at index 4. A stack of fewer than five frames gives
        // null, which never matches the class name checked in getConnectionInfo.
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks.length >= 5) {
            return stacks[4].getClassName();
        }
        return null;
    }


    // 高德
    public static String com_amap_api_mapcore_util_gf_a(Context context, String paramString, boolean paramBoolean) {
        // Ignores all arguments and returns the empty string without reporting.
        return "";
    }

    /**
     * Ignores both arguments and returns the empty string without reporting.
     */
    public static String com_loc_o_a(Context context, String paramString) {
        return "";
    }

    // The device identifier getters below never query the system and return empty values.
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(TelephonyManager tm) {
        // These getters also skip reporting, so they leave no log entry even when hitPrivacyApi is
        // on.
        return "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @TargetApi(Build.VERSION_CODES.M)
    public static String getDeviceId(TelephonyManager tm, int slotId) {
        // The slot is ignored; every slot gives "".
        return "";
    }

    public static byte[] getHardwareAddress(NetworkInterface nw) {
        // Returns null rather than an empty array, so callers must handle null for every
        // interface.
        return null;
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.O)
    public static String getImei(TelephonyManager tm) {
        // Always returns "", whatever SDK level the device runs.
        return "";
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.O)
    public static String getImei(TelephonyManager tm, int slotIndex) {
        // The slot index is ignored, so all slots give the same empty value.
        return "";
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.O)
    public static String getMeid(TelephonyManager tm) {
        // Always returns "", whatever the device.
        return "";
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.O)
    public static String getMeid(TelephonyManager tm, int slotIndex) {
        // The slot index is ignored, as in the other slot overloads.
        return "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @TargetApi(Build.VERSION_CODES.O)
    public static String getSerial() {
        // Takes no manager and reads nothing; it always returns "".
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerialNumber(TelephonyManager tm) {
        // The manager argument is never used.
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(TelephonyManager tm) {
        // The manager argument is never used; the empty string is returned directly.
        return "";
    }
}
