/*
 * On each broadcast, runs through a long fixed sequence of queries and requests: telephony,
 * location, network interfaces, settings, clipboard, Wi-Fi, Wi-Fi Aware, Wi-Fi Direct, RTT,
 * Bluetooth LE, processes and sensors. Most calls go through PrivacyApi, and each result, or a
 * line naming the overload just called, goes to the debug log under one tag. Everything runs on
 * the receiving thread in source order. Several groups sit in their own try blocks, so a failure
 * there only prints a stack trace and the later groups still run. Location and Bluetooth requests
 * share one PendingIntent aimed at TReceiver1, and bytesToHex formats interface hardware addresses
 * for the log.
 */
package me.ele.privacycheck;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.MacAddress;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.aware.AttachCallback;
import android.net.wifi.aware.IdentityChangedListener;
import android.net.wifi.aware.WifiAwareManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.rtt.RangingRequest;
import android.net.wifi.rtt.RangingResult;
import android.net.wifi.rtt.RangingResultCallback;
import android.net.wifi.rtt.WifiRttManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import me.ele.base.log.Logger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TReceiver extends BroadcastReceiver {
    private static final String TAG = "TReceiver";

    /**
     * The lint suppressions only silence build-time warnings about permissions and hardware
     * identifiers; at run time an unchecked exception thrown by a call outside any try block
     * propagates out and ends onReceive before the remaining sections run.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onReceive(Context context, Intent intent) {

        // With zero core threads, an unbounded maximum and a SynchronousQueue, each submitted task
        // either reuses an idle thread or starts a new one, and idle threads end after 60 seconds;
        // the only user is the RTT ranging callback below.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every worker thread carries the same name, so they can be picked out together in
                // thread listings.
                return new Thread(r, "privacy_check");
            }
        });

        // Each telephony value is concatenated straight into its log line, so a null result
        // appears as the text "null" rather than failing; these calls are not in a try block.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Logger.d(TAG, "getDeviceId: " + PrivacyApi.getDeviceId(telephonyManager));
        Logger.d(TAG, "getImei: " + PrivacyApi.getImei(telephonyManager));
        Logger.d(TAG, "getSubscriberId: " + PrivacyApi.getSubscriberId(telephonyManager));
        Logger.d(TAG, "getMeid: " + PrivacyApi.getMeid(telephonyManager));
        Logger.d(TAG, "getSimSerialNumber: " + PrivacyApi.getSimSerialNumber(telephonyManager));
        Logger.d(TAG, "getCellLocation: " + PrivacyApi.getCellLocation(telephonyManager));
        Logger.d(TAG, "getAllCellInfo: " + PrivacyApi.getAllCellInfo(telephonyManager));

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Asks only for the cached fix of the GPS provider; it does not start a new fix.
        Logger.d(TAG, "getLastKnownLocation: " + PrivacyApi.getLastKnownLocation(locationManager, LocationManager.GPS_PROVIDER));

        // The callbacks have empty bodies and discard every update; the object exists so that the
        // listener-based requestLocationUpdates overloads below can be called.
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        PendingIntent pendingIntent = null;
        // These criteria are passed to the two criteria-based update requests below, the
        // PendingIntent form and the listener form.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);      //ACCURACY_COARSE比较粗略，ACCURACY_FINE比较精细
        criteria.setAltitudeRequired(false);                //设置不需要获取海拔方向数据
        criteria.setBearingRequired(true);                 //设置需要获取方向信息
        criteria.setCostAllowed(true);                     //设置允许产生资费
        criteria.setSpeedRequired(true);                   //设置需要获取速度
        criteria.setPowerRequirement(Criteria.POWER_LOW);  //设置低功耗
        criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        // Request code 0 and flags 0; the explicit component means broadcasts fired through this
        // PendingIntent, by location updates and by the first Bluetooth scan, are delivered to
        // TReceiver1, not back to this receiver.
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, TReceiver1.class), 0);

        // Five registrations follow, covering the criteria and provider variants with
        // PendingIntent and listener targets; a minimum time of 0 and a minimum distance of 0 ask
        // for updates as often as the provider produces them, and each following log line only
        // names the overload used.
        PrivacyApi.requestLocationUpdates(locationManager, 0L, 0.0F, criteria, pendingIntent);
        Logger.d(TAG, "requestLocationUpdates: locationManager, long minTime, float minDistance, Criteria criteria, PendingIntent intent");
        PrivacyApi.requestLocationUpdates(locationManager, LocationManager.GPS_PROVIDER, 0L, 0.0F, pendingIntent);
        Logger.d(TAG, "requestLocationUpdates: privider, long minTime, float minDistance, PendingIntent intent");
        // This and the next call pass the main Looper, so updates to the listener are posted on
        // the main thread.
        locationManager.requestLocationUpdates(0L, 0.0F, criteria, locationListener, Looper.getMainLooper());
        Logger.d(TAG, "requestLocationUpdates: long minTime, float minDistance, Criteria criteria, LocationListener listener, Looper looper");
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener, Looper.getMainLooper());
        Logger.d(TAG, "requestLocationUpdates: String provider, long minTime, float minDistance, LocationListener listener, Looper looper");
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
        Logger.d(TAG, "requestLocationUpdates: String provider, long minTime, float minDistance, LocationListener listener");

        try {
            // The null check lets an absent enumeration skip the loop instead of throwing inside
            // it.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    // A null address array is logged as an empty string, because bytesToHex
                    // returns "" for null.
                    Logger.d(TAG, "getHardwareAddress: " + bytesToHex(PrivacyApi.getHardwareAddress(networkInterface)));
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }


        try {
            // LOCATION_MODE is read as a string setting; the catch keeps a failure here from
            // stopping the clipboard and Wi-Fi sections that follow.
            Logger.d(TAG, "Settings.Secure.getString: " + PrivacyApi.getSecureString(context.getContentResolver(), Settings.Secure.LOCATION_MODE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        Logger.d(TAG, "getPrimaryClip: " + PrivacyApi.getPrimaryClip(clipboardManager));

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // These two Wi-Fi reads sit outside any try block, unlike the calls after them.
        Logger.d(TAG, "getScanResults: " + PrivacyApi.getScanResults(wifiManager));
        Logger.d(TAG, "getConnectionInfo: " + PrivacyApi.getConnectionInfo(wifiManager));
        try {
            // The configured-network read and the hotspot start share one try, so if the read
            // throws, the hotspot is never requested; the hotspot callback is a bare instance and
            // its result is not used.
            Logger.d(TAG, "getConfiguredNetworks: " + wifiManager.getConfiguredNetworks());
            PrivacyApi.startLocalOnlyHotspot(wifiManager, new WifiManager.LocalOnlyHotspotCallback(), new Handler(Looper.getMainLooper()));
            Logger.d(TAG, "startLocalOnlyHotspot: ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getSystemService returns null on devices without Wi-Fi Aware, and the null check
            // then skips both attach calls.
            WifiAwareManager wifiAwareManager = (WifiAwareManager) context.getSystemService(Context.WIFI_AWARE_SERVICE);

            if (wifiAwareManager != null) {
                // Both attach overloads are called with bare callbacks, first with an
                // identity-change listener and then without one.
                PrivacyApi.attach(wifiAwareManager, new AttachCallback(), new IdentityChangedListener(), new Handler(Looper.getMainLooper()));
                Logger.d(TAG, "attach: android.net.wifi.aware.AttachCallback callback, IdentityChangedListener, android.os.Handler handler");
                PrivacyApi.attach(wifiAwareManager, new AttachCallback(), new Handler(Looper.getMainLooper()));
                Logger.d(TAG, "attach: android.net.wifi.aware.AttachCallback callback, android.os.Handler handler");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            WifiP2pManager wifiP2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
            // All Wi-Fi Direct calls below share this channel; the null listener means no notice
            // is given if the channel is lost. A null manager would throw here and the whole
            // section would end in the catch.
            WifiP2pManager.Channel channel = wifiP2pManager.initialize(context, Looper.getMainLooper(), null);

            // Registers a DNS-SD service with instance name "aaa", type "_http._tcp" and no TXT
            // record map.
            wifiP2pManager.addLocalService(channel, WifiP2pDnsSdServiceInfo.newInstance("aaa", "_http._tcp", null), new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int i) {

                }
            });
            Logger.d(TAG, "addLocalService");

            // WifiP2pConfig.Builder needs API 29, so the config-based connect and the two
            // createGroup calls are only made on Q and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                WifiP2pConfig.Builder builder = new WifiP2pConfig.Builder();
                builder.setNetworkName("abcd");
                WifiInfo info = PrivacyApi.getConnectionInfo(wifiManager);
                // The current Wi-Fi MAC is used as the peer address only when one is reported; a
                // malformed string makes MacAddress.fromString throw IllegalArgumentException,
                // which the outer catch absorbs.
                if (info != null && info.getMacAddress() != null) {
                    builder.setDeviceAddress(MacAddress.fromString(info.getMacAddress()));
                }
                wifiP2pManager.connect(channel, builder.build(), new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int i) {

                    }
                });
                Logger.d(TAG, "connect");

                // "createGroup 2" is the overload without a config and "createGroup 3" is the one
                // with a config; each build() call creates its own config object.
                PrivacyApi.createGroup(wifiP2pManager, channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int i) {

                    }
                });
                Logger.d(TAG, "createGroup 2");


                PrivacyApi.createGroup(wifiP2pManager, channel, builder.build(), new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int i) {

                    }
                });
                Logger.d(TAG, "createGroup 3");

            }

            // Peer and service discovery are started with callbacks that ignore the outcome.
            PrivacyApi.discoverPeers(wifiP2pManager, channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int i) {

                }
            });
            Logger.d(TAG, "discoverPeers");

            PrivacyApi.discoverServices(wifiP2pManager, channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int i) {

                }
            });
            Logger.d(TAG, "discoverServices");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {


                // requestDeviceInfo needs API 29 and its listener drops the device it is given.
                PrivacyApi.requestDeviceInfo(wifiP2pManager, channel, new WifiP2pManager.DeviceInfoListener() {
                    @Override
                    public void onDeviceInfoAvailable(@Nullable WifiP2pDevice device) {

                    }
                });
                Logger.d(TAG, "requestDeviceInfo");

            }

            // Group and peer queries are asynchronous; the listeners receive the data but keep
            // none of it.
            PrivacyApi.requestGroupInfo(wifiP2pManager, channel, new WifiP2pManager.GroupInfoListener() {
                @Override
                public void onGroupInfoAvailable(WifiP2pGroup group) {

                }
            });
            Logger.d(TAG, "requestGroupInfo");

            PrivacyApi.requestPeers(wifiP2pManager, channel, new WifiP2pManager.PeerListListener() {
                @Override
                public void onPeersAvailable(WifiP2pDeviceList peers) {

                }
            });
            Logger.d(TAG, "requestPeers");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getSystemService returns null on devices without Wi-Fi RTT, which then throws inside the
        // try; the ranging request has no peers, and its callbacks run on the pool built at the
        // top of the method.
        WifiRttManager wifiRttManager = (WifiRttManager) context.getSystemService(Context.WIFI_RTT_RANGING_SERVICE);
        try {
            PrivacyApi.startRanging(wifiRttManager, new RangingRequest.Builder().build(), threadPoolExecutor, new RangingResultCallback() {
                @Override
                public void onRangingFailure(int i) {

                }

                @Override
                public void onRangingResults(@NonNull List<RangingResult> list) {

                }
            });
            Logger.d(TAG, "startRanging");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // getDefaultAdapter returns null on devices without Bluetooth, and
            // getBluetoothLeScanner returns null while Bluetooth is off; either null ends the
            // block in the catch, skipping all three scans.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            // Scan results from this form are sent through the shared PendingIntent to TReceiver1;
            // the empty filter list applies no filtering.
            PrivacyApi.startScan(bluetoothLeScanner, new ArrayList<ScanFilter>(), new ScanSettings.Builder().build(), pendingIntent);
            Logger.d(TAG, "startScan: java.util.List filters, android.bluetooth.le.ScanSettings scanSettings, android.app.PendingIntent pendingIntent");
            // The callback form starts a scan with default settings; every override only defers to
            // ScanCallback.
            PrivacyApi.startScan(bluetoothLeScanner, new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            });
            Logger.d(TAG, "startScan: ScanCallback");
            // This form takes filters, settings and a callback, and only onScanResult is
            // overridden.
            PrivacyApi.startScan(bluetoothLeScanner, new ArrayList<ScanFilter>(), new ScanSettings.Builder().build(), new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                }
            });
            Logger.d(TAG, "startScan: java.util.List list, android.bluetooth.le.ScanSettings scanSettings, android.bluetooth.le.ScanCallback scanCallback");
        } catch (Exception e) {
            e.printStackTrace();
        }


        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The count of 5 caps how many running tasks are returned.
        Logger.d(TAG, "getRunningTasks:" + PrivacyApi.getRunningTasks(activityManager, 5));
        Logger.d(TAG, "getRunningAppProcesses:" + PrivacyApi.getRunningAppProcesses(activityManager));

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Passing TYPE_ALL to getSensorList asks for every sensor on the device.
        Logger.d(TAG, "getSensorList:" + PrivacyApi.getSensorList(sensorManager, Sensor.TYPE_ALL));
        Logger.d(TAG, "getDefaultSensor:" + PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_ALL));

    }

    /**
     * Turns a byte array into lowercase hex with two characters per byte: {10, -1} gives "0aff". A
     * null array gives "", and so does an empty one, since the loop never runs.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; without it, -1
            // would become "ffffffff" instead of "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Values below 16 produce a single hex digit, so a leading "0" keeps every byte at two
            // characters; 10 becomes "0a", not "a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }
}
