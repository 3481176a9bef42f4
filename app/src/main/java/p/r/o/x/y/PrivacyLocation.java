/*
 * Wraps Android telephony, LocationManager, Wi‑Fi, Wi‑Fi Aware, Wi‑Fi P2P, Wi‑Fi RTT and Bluetooth
 * LE scanning calls, plus the AMap location client, in static methods that take the real receiver
 * as their first argument and the original parameters after it. Every method first asks
 * AndroidInstantRuntime whether the IpChange dispatcher handles its key; if so, the boxed
 * arguments go to the dispatcher, its result is returned, and no event is sent. Otherwise the
 * method builds a PrivacyEvent naming the wrapped API and sends it through the shared
 * PrivacyManager. It then makes the real call with the same arguments and returns that result
 * unchanged. Two methods add conditions: listen reports only for certain event bits, and
 * getConnectionInfo turns one caller class away.
 */
package p.r.o.x.y;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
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
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.Executor;

import me.ele.privacycheck.PrivacyEvent;
import me.ele.privacycheck.PrivacyManager;
import me.ele.privacycheck.PrivacyUtils;
import me.ele.q.annotation.Keep2;
import me.ele.q.annotation.MethodBinding;

/**
 * Holds no instance state; every member is static, and callers pass the platform object whose
 * method they would otherwise call directly, so a wrapper is a drop-in replacement that keeps the
 * original argument order.
 */
@Keep2
public class PrivacyLocation {
    /**
     * Every wrapper copies this field into a local before using it, so the support check and the
     * dispatch that follows use the same reference even if the field is reassigned in between.
     */
    private static transient IpChange $ipChange;
    /**
     * Obtained once when the class initializes and shared by every wrapper; dispatchEvent on it is
     * always called before the wrapped API, never after.
     */
    private static final PrivacyManager sPrivacyManager = PrivacyManager.getInstance();

    /**
     * Sends a "location" event with no sub-tag, then returns the platform's cell location as it
     * comes, including a null result from TelephonyManager.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static CellLocation getCellLocation(TelephonyManager telephonyManager) {
        IpChange ipChange = $ipChange;
        // The string key names this one method to the dispatcher; each wrapper uses its own key
        // and packs its parameters into the Object array in declaration order, receiver first.
        if (AndroidInstantRuntime.support(ipChange, "147399")) {
            return (CellLocation) ipChange.ipc$dispatch("147399", new Object[]{telephonyManager});
        }
        // Because the event goes out before the real call, it is recorded even when the platform
        // call then throws, for example a SecurityException when location permission has not been
        // granted; the MissingPermission suppression only silences the lint check.
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("android.telephony.CellLocation android.telephony.TelephonyManager.getCellLocation()").build());
        return telephonyManager.getCellLocation();
    }

    /**
     * Reports under the same "location" category as getCellLocation; only the api string tells the
     * two apart in the event stream.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission", "NewApi"})
    public static List<CellInfo> getAllCellInfo(TelephonyManager telephonyManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147386")) {
            // The dispatcher's Object result is cast to a raw List, so the element type is not
            // checked here; a list holding other types would fail only when the caller reads an
            // item as CellInfo.
            return (List) ipChange.ipc$dispatch("147386", new Object[]{telephonyManager});
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("java.util.List android.telephony.TelephonyManager.getAllCellInfo()").build());
        return telephonyManager.getAllCellInfo();
    }

    /**
     * The event marks the moment the update is requested, not the later delivery of cell info to
     * the callback on the given executor; one request gives exactly one event.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission", "NewApi"})
    public static void requestCellInfoUpdate(TelephonyManager telephonyManager, Executor executor, TelephonyManager.CellInfoCallback cellInfoCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147452")) {
            ipChange.ipc$dispatch("147452", new Object[]{telephonyManager, executor, cellInfoCallback});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("void android.telephony.TelephonyManager.requestCellInfoUpdate(java.util.concurrent.Executor, android.telephony.TelephonyManager$CellInfoCallback)").build());
        telephonyManager.requestCellInfoUpdate(executor, cellInfoCallback);
    }

    /**
     * The int is the PhoneStateListener event bit set passed straight to TelephonyManager.listen,
     * and registration happens whatever the mask test decides; only the report depends on it.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission", "NewApi"})
    public static void listen(TelephonyManager telephonyManager, PhoneStateListener phoneStateListener, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147443")) {
            // The int is boxed with Integer.valueOf so it can travel in the Object array with the
            // other arguments.
            ipChange.ipc$dispatch("147443", new Object[]{telephonyManager, phoneStateListener, Integer.valueOf(i)});
            return;
        }
        // Report only when one of the location-related listen events is requested
        if ((i & -1073740783) != 0) {
            // Any single bit shared with the mask is enough for one event, however many bits
            // overlap; a value of 0, used to stop listening, shares no bit, so no event is sent
            // while the listener is still handed on.
            sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("void android.telephony.TelephonyManager.listen(android.telephony.PhoneStateListener, int)").build());
        }
        telephonyManager.listen(phoneStateListener, i);
    }

    /**
     * The provider name is passed on unchecked, and a null Location from the manager, for example
     * when that provider has no cached fix, reaches the caller unchanged.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static Location getLastKnownLocation(LocationManager locationManager, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147429")) {
            return (Location) ipChange.ipc$dispatch("147429", new Object[]{locationManager, str});
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("android.location.Location android.location.LocationManager.getLastKnownLocation(java.lang.String)").build());
        return locationManager.getLastKnownLocation(str);
    }

    /**
     * Each of the five requestLocationUpdates overloads maps to the LocationManager overload with
     * the same parameters after the receiver. All send the same "location" category, so only the
     * api string shows which overload was used. This one delivers fixes by firing the
     * PendingIntent rather than calling a listener.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void requestLocationUpdates(LocationManager locationManager, long j, float f2, Criteria criteria, PendingIntent pendingIntent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147484")) {
            // The long is boxed with new Long and the float with Float.valueOf, because the
            // dispatcher accepts only objects.
            ipChange.ipc$dispatch("147484", new Object[]{locationManager, new Long(j), Float.valueOf(f2), criteria, pendingIntent});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("void android.location.LocationManager.requestLocationUpdates(long, float, android.location.Criteria, android.app.PendingIntent)").build());
        locationManager.requestLocationUpdates(j, f2, criteria, pendingIntent);
    }

    /**
     * Listener callbacks run on the supplied Looper's thread; the single event marks the
     * registration, not any of the location fixes that follow.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void requestLocationUpdates(LocationManager locationManager, long j, float f2, Criteria criteria, LocationListener locationListener, Looper looper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147504")) {
            ipChange.ipc$dispatch("147504", new Object[]{locationManager, new Long(j), Float.valueOf(f2), criteria, locationListener, looper});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("void android.location.LocationManager.requestLocationUpdates(long, float, android.location.Criteria, android.location.LocationListener,android.os.Looper)").build());
        locationManager.requestLocationUpdates(j, f2, criteria, locationListener, looper);
    }

    /**
     * Selects the source by provider name instead of Criteria; updates again arrive through the
     * PendingIntent.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void requestLocationUpdates(LocationManager locationManager, String str, long j, float f2, PendingIntent pendingIntent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147513")) {
            ipChange.ipc$dispatch("147513", new Object[]{locationManager, str, new Long(j), Float.valueOf(f2), pendingIntent});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("void android.location.LocationManager.requestLocationUpdates(java.lang.String, long, float, android.app.PendingIntent)").build());
        locationManager.requestLocationUpdates(str, j, f2, pendingIntent);
    }

    /**
     * With no Looper argument the platform delivers callbacks on the calling thread's Looper, so a
     * caller on a thread without one gets the platform's failure after the event has already been
     * sent.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void requestLocationUpdates(LocationManager locationManager, String str, long j, float f2, LocationListener locationListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147532")) {
            ipChange.ipc$dispatch("147532", new Object[]{locationManager, str, new Long(j), Float.valueOf(f2), locationListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("void android.location.LocationManager.requestLocationUpdates(java.lang.String, long, float, android.location.LocationListener)").build());
        locationManager.requestLocationUpdates(str, j, f2, locationListener);
    }

    /**
     * Provider name plus an explicit Looper; apart from the api string, the event is identical to
     * the one from the Criteria-and-Looper overload.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void requestLocationUpdates(LocationManager locationManager, String str, long j, float f2, LocationListener locationListener, Looper looper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147552")) {
            ipChange.ipc$dispatch("147552", new Object[]{locationManager, str, new Long(j), Float.valueOf(f2), locationListener, looper});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("void android.location.LocationManager.requestLocationUpdates(java.lang.String, long, float, android.location.LocationListener,android.os.Looper)").build());
        locationManager.requestLocationUpdates(str, j, f2, locationListener, looper);
    }

    /**
     * The "wifi_scan" sub-tag keeps starting a scan apart from reading its results, which
     * getScanResults reports as "wifi_list"; the platform's boolean outcome is returned as is.
     */
    @MethodBinding(version = 182)
    public static boolean startScan(WifiManager wifiManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147585")) {
            // The dispatcher's result is cast to Boolean and unboxed to the primitive return type.
            return ((Boolean) ipChange.ipc$dispatch("147585", new Object[]{wifiManager})).booleanValue();
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi_scan").setApi("java.util.List android.net.wifi.WifiManager.startScan()").build());
        return wifiManager.startScan();
    }

    /**
     * Reading the cached scan list is reported as "wifi_list" whether or not startScan was called
     * through this class beforehand.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static List<ScanResult> getScanResults(WifiManager wifiManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147436")) {
            return (List) ipChange.ipc$dispatch("147436", new Object[]{wifiManager});
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi_list").setApi("java.util.List android.net.wifi.WifiManager.getScanResults()").build());
        return wifiManager.getScanResults();
    }

    /**
     * This is the only wrapper that can withhold the platform result: one caller class gets null,
     * and every other caller gets the real WifiInfo after an event.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147421")) {
            return (WifiInfo) ipChange.ipc$dispatch("147421", new Object[]{wifiManager});
        }
        // This caller gets no connection info at all
        if (TextUtils.equals(PrivacyUtils.getCallerClassName(), "com.dingtalk.mars.comm.NetworkSignalUtil")) {
            return null;
        }
        // Reached by every caller except the one turned away above; the "wifi" sub-tag is shared
        // with the configured-network, Aware, P2P and RTT wrappers below.
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("android.net.wifi.WifiInfo android.net.wifi.WifiManager.getConnectionInfo()").build());
        return wifiManager.getConnectionInfo();
    }

    /**
     * Returns the platform list unchanged, under the general "wifi" sub-tag rather than the
     * "wifi_list" used for scan results.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static List<WifiConfiguration> getConfiguredNetworks(WifiManager wifiManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147411")) {
            return (List) ipChange.ipc$dispatch("147411", new Object[]{wifiManager});
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("java.util.List android.net.wifi.WifiManager.getConfiguredNetworks()").build());
        return wifiManager.getConfiguredNetworks();
    }

    /**
     * The event marks the attach request; the attach outcome and any identity changes arrive later
     * through the callbacks on the given Handler.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"NewApi"})
    public static void attach(WifiAwareManager wifiAwareManager, AttachCallback attachCallback, IdentityChangedListener identityChangedListener, Handler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147311")) {
            ipChange.ipc$dispatch("147311", new Object[]{wifiAwareManager, attachCallback, identityChangedListener, handler});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.aware.WifiAwareManager.attach(android.net.wifi.aware.AttachCallback, android.net.wifi.aware.IdentityChangedListener, android.os.Handler)").build());
        wifiAwareManager.attach(attachCallback, identityChangedListener, handler);
    }

    /**
     * Every WifiP2pManager wrapper from here on sends "location" with the "wifi" sub-tag and is
     * asynchronous: the event marks the request, while success, failure or data arrive later
     * through the listener on the given channel.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"NewApi", "MissingPermission"})
    public static void addLocalService(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pServiceInfo wifiP2pServiceInfo, WifiP2pManager.ActionListener actionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147301")) {
            ipChange.ipc$dispatch("147301", new Object[]{wifiP2pManager, channel, wifiP2pServiceInfo, actionListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.addLocalService(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.nsd.WifiP2pServiceInfo, android.net.wifi.p2p.WifiP2pManager$ActionListener)").build());
        wifiP2pManager.addLocalService(channel, wifiP2pServiceInfo, actionListener);
    }

    /**
     * The WifiP2pConfig and listener go to the platform unchanged; a failed connection attempt
     * still leaves the event recorded.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void connect(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pConfig wifiP2pConfig, WifiP2pManager.ActionListener actionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147325")) {
            ipChange.ipc$dispatch("147325", new Object[]{wifiP2pManager, channel, wifiP2pConfig, actionListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.connect(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pConfig, android.net.wifi.p2p.WifiP2pManager$ActionListener)").build());
        wifiP2pManager.connect(channel, wifiP2pConfig, actionListener);
    }

    /**
     * This createGroup overload lets the platform choose the group settings; its api string
     * differs from the config-taking overload only in the parameter list.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void createGroup(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pManager.ActionListener actionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147348")) {
            ipChange.ipc$dispatch("147348", new Object[]{wifiP2pManager, channel, actionListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.createGroup(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$ActionListener)").build());
        wifiP2pManager.createGroup(channel, actionListener);
    }

    /**
     * Same as the overload above except for the WifiP2pConfig argument.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"NewApi", "MissingPermission"})
    public static void createGroup(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pConfig wifiP2pConfig, WifiP2pManager.ActionListener actionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147359")) {
            ipChange.ipc$dispatch("147359", new Object[]{wifiP2pManager, channel, wifiP2pConfig, actionListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.createGroup(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pConfig, android.net.wifi.p2p.WifiP2pManager$ActionListener)").build());
        wifiP2pManager.createGroup(channel, wifiP2pConfig, actionListener);
    }

    /**
     * Reports the start of peer discovery; peers found later are read through requestPeers, which
     * sends an event of its own.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"NewApi", "MissingPermission"})
    public static void discoverPeers(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pManager.ActionListener actionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147369")) {
            ipChange.ipc$dispatch("147369", new Object[]{wifiP2pManager, channel, actionListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.discoverPeers(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$ActionListener)").build());
        wifiP2pManager.discoverPeers(channel, actionListener);
    }

    /**
     * Service discovery is reported the same way as peer discovery, one event per request.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"NewApi", "MissingPermission"})
    public static void discoverServices(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pManager.ActionListener actionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147374")) {
            ipChange.ipc$dispatch("147374", new Object[]{wifiP2pManager, channel, actionListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.discoverServices(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$ActionListener)").build());
        wifiP2pManager.discoverServices(channel, actionListener);
    }

    /**
     * The device details reach the DeviceInfoListener later; the event is sent only once, at
     * request time.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"NewApi", "MissingPermission"})
    public static void requestDeviceInfo(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pManager.DeviceInfoListener deviceInfoListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147459")) {
            ipChange.ipc$dispatch("147459", new Object[]{wifiP2pManager, channel, deviceInfoListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.requestDeviceInfo(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$DeviceInfoListener)").build());
        wifiP2pManager.requestDeviceInfo(channel, deviceInfoListener);
    }

    /**
     * Group details arrive through the GroupInfoListener, one event per request.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void requestGroupInfo(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pManager.GroupInfoListener groupInfoListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147475")) {
            ipChange.ipc$dispatch("147475", new Object[]{wifiP2pManager, channel, groupInfoListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.requestGroupInfo(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$GroupInfoListener)").build());
        wifiP2pManager.requestGroupInfo(channel, groupInfoListener);
    }

    /**
     * Each requestPeers call sends its own event, even when the peer list it delivers is unchanged
     * since the last request.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission"})
    public static void requestPeers(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener peerListListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147567")) {
            ipChange.ipc$dispatch("147567", new Object[]{wifiP2pManager, channel, peerListListener});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.p2p.WifiP2pManager.requestPeers(android.net.wifi.p2p.WifiP2pManager$Channel, android.net.wifi.p2p.WifiP2pManager$PeerListListener)").build());
        wifiP2pManager.requestPeers(channel, peerListListener);
    }

    /**
     * The ranging request and callback go to WifiRttManager unchanged, and results arrive on the
     * given executor; the event is tagged as Wi‑Fi rather than as a separate ranging sub-tag.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission", "NewApi"})
    public static void startRanging(WifiRttManager wifiRttManager, RangingRequest rangingRequest, Executor executor, RangingResultCallback rangingResultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147578")) {
            ipChange.ipc$dispatch("147578", new Object[]{wifiRttManager, rangingRequest, executor, rangingResultCallback});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "wifi").setApi("void android.net.wifi.rtt.WifiRttManager.startRanging(android.net.wifi.rtt.RangingRequest, java.util.concurrent.Executor, android.net.wifi.rtt.RangingResultCallback)").build());
        wifiRttManager.startRanging(rangingRequest, executor, rangingResultCallback);
    }

    /**
     * Bluetooth LE scans use the "bluetooth" sub-tag. This overload returns the platform's int
     * status code, and matching results are delivered through the PendingIntent.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission", "NewApi"})
    public static int startScan(BluetoothLeScanner bluetoothLeScanner, List<ScanFilter> list, ScanSettings scanSettings, PendingIntent pendingIntent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147589")) {
            // The dispatcher's result is cast to Integer and unboxed to the int the platform would
            // return.
            return ((Integer) ipChange.ipc$dispatch("147589", new Object[]{bluetoothLeScanner, list, scanSettings, pendingIntent})).intValue();
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "bluetooth").setApi("int android.bluetooth.le.BluetoothLeScanner.startScan(java.util.List, android.bluetooth.le.ScanSettings, android.app.PendingIntent)").build());
        return bluetoothLeScanner.startScan(list, scanSettings, pendingIntent);
    }

    /**
     * A scan with only a callback carries no filters or settings; the api string marks it as the
     * single-argument overload.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission", "NewApi"})
    public static void startScan(BluetoothLeScanner bluetoothLeScanner, ScanCallback scanCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147596")) {
            ipChange.ipc$dispatch("147596", new Object[]{bluetoothLeScanner, scanCallback});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "bluetooth").setApi("void android.bluetooth.le.BluetoothLeScanner.startScan(android.bluetooth.le.ScanCallback)").build());
        bluetoothLeScanner.startScan(scanCallback);
    }

    /**
     * The filter list and settings are passed on without being examined, so an empty or null
     * filter list is for the platform to handle.
     */
    @MethodBinding(version = 182)
    @SuppressLint({"MissingPermission", "NewApi"})
    public static void startScan(BluetoothLeScanner bluetoothLeScanner, List<ScanFilter> list, ScanSettings scanSettings, ScanCallback scanCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147600")) {
            ipChange.ipc$dispatch("147600", new Object[]{bluetoothLeScanner, list, scanSettings, scanCallback});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location", "bluetooth").setApi("void android.bluetooth.le.BluetoothLeScanner.startScan(java.util.List, android.bluetooth.le.ScanSettings, android.bluetooth.le.ScanCallback)").build());
        bluetoothLeScanner.startScan(list, scanSettings, scanCallback);
    }

    /**
     * The AMap client call is reported under "location" with no sub-tag, like the telephony and
     * LocationManager wrappers, and the client's startLocation runs right after the event.
     */
    @MethodBinding(version = 182)
    public static void startLocation(AMapLocationClient aMapLocationClient) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147574")) {
            ipChange.ipc$dispatch("147574", new Object[]{aMapLocationClient});
            return;
        }
        sPrivacyManager.dispatchEvent(new PrivacyEvent.Builder("location").setApi("void com.amap.api.location.AMapLocationClient.startLocation()").build());
        aMapLocationClient.startLocation();
    }
}
