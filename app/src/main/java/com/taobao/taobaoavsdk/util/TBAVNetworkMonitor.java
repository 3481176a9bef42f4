/*
 * Keeps a process-wide view of the device's internet-capable networks on Android 8.0 and later,
 * and pushes it to registered listeners as a JSON snapshot. After initialize creates a background
 * HandlerThread, startMonitoring registers a system network callback whose events run on that
 * thread. Most events call notifyNetworkChanged, which rebuilds the snapshot on the network
 * thread, drops it if it equals the last one sent, and delivers it to weakly held listeners on the
 * main thread. A separate cellular-only request and a bounded set of tracked cellular handles let
 * a lost cellular network trigger a delayed re-request. When DNS is switched on, cellular and
 * non-default Wi-Fi networks get the LIVE_DOMAINS lookups through TBAVDnsManager, with a 30 s poll
 * until the manager reports its cache ready, and a 5 s polling loop replaces the callback if
 * registration throws.
 */
package com.taobao.taobaoavsdk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.LogContext;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import p.r.o.x.y.PrivacyApi;

/**
 * 网络监听功能，依赖Android 8.0+
 */
public class TBAVNetworkMonitor {
    /**
     * These values fill the networkType field of each snapshot entry and are returned by the type
     * helpers. getNetworkTypeFromCapabilities checks Wi-Fi before cellular, so a network reporting
     * both transports is labelled wifi.
     */
    public static final String NETWORK_TYPE_CELLULAR = "cellular";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";

    private static final String TAG = "TBAVNetworkMonitor";
    private static final LogContext LOG_CONTEXT = new LogContext(TAG, "Global");
    /**
     * How long a handle reported by onLost stays out of snapshots. Example: a network lost at
     * t=1000 ms is skipped by a snapshot at t=1300 ms, where 300 ms have elapsed. A snapshot at
     * t=1600 ms sees 600 ms, removes the entry and lists the network again if the system still
     * reports it.
     */
    private static final long BLACKLIST_RETENTION_MS = 500L;
    private static final boolean DEBUG_PRINT_ALL_NETWORKS = false;
    /**
     * Upper bound on consecutive 200 ms re-notifications when a snapshot has networks but no
     * current type. The counter goes back to 0 on the first snapshot that is not in that state.
     */
    private static final int MAX_INCONSISTENT_STATE_RETRY = 5;

    /**
     * Assigned only in initialize, under monitorLock. A non-null value is what makes a second
     * initialize call return early.
     */
    private volatile Context applicationContext;
    /**
     * Obtained together with applicationContext. Helpers treat null as not initialized and fall
     * back to unknown, 0 or empty results.
     */
    private volatile ConnectivityManager connectivityManager;
    /**
     * System callbacks, snapshot building, retries and polling all run on this thread's looper.
     * Only listener dispatch moves to the main thread.
     */
    private HandlerThread networkThread;
    private Handler networkHandler;      // 网络监听子线程
    private Handler mainHandler;         // 主线程，用于回调分发

    /**
     * Holds weak references, so a listener no longer strongly held elsewhere is dropped instead of
     * being kept alive by the monitor. Copy-on-write lets the main-thread dispatch loop iterate a
     * snapshot while other threads add or remove entries. listenerLock only guards check-then-add
     * and bulk removals.
     */
    private final CopyOnWriteArrayList<WeakReference<NetworkChangeListener>> listeners = new CopyOnWriteArrayList<>();
    private final Object listenerLock = new Object();

    /**
     * Same weak, copy-on-write pattern as listeners, guarded by dnsListenerLock, for receivers of
     * DNS lookup results.
     */
    private final CopyOnWriteArrayList<WeakReference<DnsQueryListener>> dnsListeners = new CopyOnWriteArrayList<>();
    private final Object dnsListenerLock = new Object();

    /**
     * Singleton fetched when the monitor is constructed. It performs every lookup and answers the
     * cache-readiness question used by the polling loops.
     */
    private final TBAVDnsManager dnsManager = TBAVDnsManager.getInstance();

    /**
     * Non-null after a successful registration. startMonitoring reads it to decide whether
     * monitoring started, and a registration failure sets it back to null.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set only when registration succeeded, so after a failure a later startMonitoring call tries
     * again. setCellularRequestEnabled reads it to decide whether to register the cellular request
     * right away.
     */
    private boolean isMonitoring = false;
    private final Object monitorLock = new Object();  // 用于monitor状态的同步

    // 辅助日志，避免打印冗余
    private String lastCapabilitiesLog = "";
    /**
     * Last log strings built by the capability and link-property callbacks, written only from
     * those callbacks on the network thread. A new event notifies listeners only when its string
     * differs from the previous one of its kind.
     */
    private String lastLinkPropertiesLog = "";
    /**
     * Last snapshot actually handed to the main thread; a freshly built snapshot equal to it is
     * not dispatched. It starts empty, so the first snapshot always goes out.
     */
    private volatile String lastNotifiedNetworkJson = "";

    // onLost后的延迟移除黑名单机制
    private final ConcurrentHashMap<Long, Long> lostNetworkBlacklist = new ConcurrentHashMap<>();

    /**
     * Counts consecutive inconsistent snapshots that scheduled a retry. It is read and written
     * from whichever thread builds the snapshot.
     */
    private volatile int inconsistentStateRetryCount = 0;

    // 需要做DNS查询的直播域名
    private static final String[] LIVE_DOMAINS = {"live-a.example", "live-b.example",
            "live-c.example"};

    /**
     * Gates DNS lookups started from onAvailable, the fallback poll and the cache poll. Turning it
     * off stops the cache poll; turning it from off to on schedules one lookup through
     * triggerDnsQueryIfNeeded.
     */
    private volatile boolean dnsQueryEnabled = false;               // dns分发结果给外部的开关
    /**
     * Read at lookup time only. Changing it neither starts nor cancels a query that is already
     * scheduled.
     */
    private volatile boolean nonDefaultWifiDnsQueryEnabled = true;  // 是否需要获取非default wifi网络的dns

    // 蜂窝网络订阅开关
    private volatile boolean cellularRequestEnabled = true;

    // 蜂窝独立网络请求（TRANSPORT_CELLULAR），仅订阅蜂窝
    private NetworkRequest mCellularRequest;
    /**
     * Callback for the cellular-only request. stopCellularRequest sets it to null, so the next
     * start builds a new object while the NetworkRequest itself is reused.
     */
    private ConnectivityManager.NetworkCallback mCellularRequestCallback;
    /**
     * True while the cellular request is registered. It makes startCellularRequest a no-op on
     * repeat calls and lets stopCellularRequest return early when nothing is registered.
     */
    private volatile boolean mCellularRequestedOnStart = false;
    /**
     * Delay before a lost tracked cellular network re-registers the request. Example: two tracked
     * cellular networks lost 300 ms apart produce one restart, run 800 ms after the first loss.
     */
    private static final long CELLULAR_REQUEST_RESTART_DELAY_MS = 800L;
    /**
     * Set while a delayed restart is posted and cleared when it finishes, so a burst of losses
     * queues a single restart.
     */
    private final AtomicBoolean mCellularRestartPending = new AtomicBoolean(false);

    // 缓存已跟踪的蜂窝network handle，按加入顺序淘汰最旧的
    private static final int KNOWN_CELLULAR_HANDLES_MAX = 20;
    /**
     * The set answers membership and the queue keeps insertion order. Both change together under
     * mKnownCellularHandlesLock, so the head of the queue is the oldest handle still in the set.
     */
    private final Set<Long> mKnownCellularHandles = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private final ConcurrentLinkedQueue<Long> mKnownCellularHandleOrder = new ConcurrentLinkedQueue<>();
    private final Object mKnownCellularHandlesLock = new Object();

    /**
     * 网络信息数据类
     */
    public static class NetworkInfo {
        /**
         * Value from Network.getNetworkHandle, or 0 when it could not be read.
         */
        private final long networkHandle;
        private final String networkType;
        private final String interfaceName;
        private final List<String> ipAddresses;
        private final boolean isRoaming;
        private final String gatewayIp;

        /**
         * Nulls become the unknown type, empty strings and an empty list. The address list is
         * copied, so later changes to the caller's list do not reach this object.
         */
        public NetworkInfo(long networkHandle, String networkType, String interfaceName,
                           List<String> ipAddresses, boolean isRoaming, String gatewayIp) {
            this.networkHandle = networkHandle;
            this.networkType = networkType != null ? networkType : NETWORK_TYPE_UNKNOWN;
            this.interfaceName = interfaceName != null ? interfaceName : "";
            this.ipAddresses = ipAddresses != null ? new ArrayList<>(ipAddresses) : new ArrayList<>();
            this.isRoaming = isRoaming;
            this.gatewayIp = gatewayIp != null ? gatewayIp : "";
        }


        public long getNetworkHandle() { return networkHandle; }
        public String getNetworkType() { return networkType; }
        public String getInterfaceName() { return interfaceName; }
        /**
         * Returns a new list on each call, so callers cannot change the stored addresses.
         */
        public List<String> getIpAddresses() { return new ArrayList<>(ipAddresses); }
        public boolean isRoaming() { return isRoaming; }
        public String getGatewayIp() { return gatewayIp; }

        /**
         * The handle is written as a decimal string, and the address list goes under the singular
         * key ipAddress. isRoaming appears only for cellular entries, so Wi-Fi and unknown entries
         * carry five keys and cellular entries six.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("networkHandle", String.valueOf(networkHandle));
            json.put("networkType", networkType);
            json.put("interfaceName", interfaceName);
            json.put("ipAddress", ipAddresses);
            json.put("gatewayIp", gatewayIp);
            // 只有蜂窝网络才有isRoaming字段
            if (NETWORK_TYPE_CELLULAR.equalsIgnoreCase(networkType)) {
                json.put("isRoaming", isRoaming);
            }
            return json;
        }
    }

    /**
     * 网络变化监听器接口
     */
    public interface NetworkChangeListener {
        /**
         * Called on the main thread with the full snapshot JSON produced by
         * getCurrentNetworkInfoJson, only when it differs from the last one delivered.
         */
        void onNetworkChanged(String networkInfoJson);
    }

    /**
     * DNS查询监听器接口
     */
    public interface DnsQueryListener {
        /**
         * Called on the main thread with the result JSON of a lookup that had at least one
         * success.
         */
        void onDnsQueryComplete(String resultJson);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first access from getInstance, and class
     * initialization runs once even under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final TBAVNetworkMonitor INSTANCE = new TBAVNetworkMonitor();
    }

    /**
     * Private, so getInstance is the only way to obtain the monitor. No system service or thread
     * is touched until initialize runs.
     */
    private TBAVNetworkMonitor() {}

    public static TBAVNetworkMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setDnsQueryEnabled(boolean enabled) {
        // Computed before the field is overwritten, so only an off-to-on transition starts a
        // lookup. Example: false then true triggers one; true then true only logs. The lookup is
        // posted to the network thread, so nothing happens if initialize has not run.
        boolean shouldTriggerDns = enabled && !this.dnsQueryEnabled;
        AVSDKLog.e(LOG_CONTEXT, "setDnsQueryEnabled " + this.dnsQueryEnabled + " => " + enabled);
        this.dnsQueryEnabled = enabled;
        if (!enabled) {
            stopDnsCachePolling("dns switch disabled");
        }
        if (shouldTriggerDns) {
            triggerDnsQueryIfNeeded("setDnsQueryEnabled");
        }
    }

    /**
     * Only stores and logs the flag. onAvailable and performFallbackDnsQuery read it when they
     * decide whether to query a non-default Wi-Fi network.
     */
    public void setNonDefaultWifiDnsQueryEnabled(boolean enabled) {
        this.nonDefaultWifiDnsQueryEnabled = enabled;
        AVSDKLog.e(LOG_CONTEXT, "setNonDefaultWifiDnsQueryEnabled: " + enabled);
    }

    /**
     * Turning the switch off unregisters the cellular-only request and forgets tracked handles, so
     * later onLost events cannot schedule restarts. Turning it on registers the request only when
     * monitoring has already started; otherwise startMonitoring registers it.
     */
    public void setCellularRequestEnabled(boolean enabled) {
        this.cellularRequestEnabled = enabled;
        AVSDKLog.e(LOG_CONTEXT, "setCellularRequestEnabled: " + enabled);
        if (!enabled) {
            stopCellularRequest("disabled by switch");
            clearTrackedCellularHandles("disabled by switch");
        } else if (isMonitoring) {
            startCellularRequest("enabled by switch");
        }
    }

    /**
     * 初始化网络监听器
     * @param context Android上下文
     */
    public void initialize(Context context) {
        // A null context leaves the monitor uninitialized; every later call keeps returning empty
        // or unknown results until a valid context arrives.
        if (context == null) {
            AVSDKLog.e(LOG_CONTEXT, "initialize context is null");
            return;
        }

        // The whole check-and-setup runs under monitorLock, so concurrent calls create at most one
        // HandlerThread.
        synchronized (monitorLock) {
            // Already initialized, so later contexts are ignored, including different ones.
            if (applicationContext != null) {
                return;
            }

            // 检查Android版本
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below API 26 nothing is stored, so every later call sees the monitor as
                // uninitialized.
                AVSDKLog.e(LOG_CONTEXT, "initialize: Android 8.0+ required, cur api level: " + Build.VERSION.SDK_INT);
                return;
            }

            // The application context is stored instead of the caller's, so an activity passed in
            // is not kept alive by this process-wide singleton.
            applicationContext = context.getApplicationContext();
            connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 创建专用线程和Handler，网络监听与回调分发解耦
            networkThread = new HandlerThread("PlayerNetworkMonitorThread");
            // The thread must be started before getLooper, which waits until the thread's looper
            // exists.
            networkThread.start();
            networkHandler = new Handler(networkThread.getLooper());
            // Listener callbacks for both network and DNS results are posted here, so receivers
            // run on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());

            AVSDKLog.e(LOG_CONTEXT, "initialize success, app level: " +Build.VERSION.SDK_INT);
        }
    }

    /**
     * 开始网络监听
     */
    public void startMonitoring() {
        // Requires a successful initialize; otherwise it logs and returns with isMonitoring still
        // false. startMonitoringWithCallback runs under monitorLock and re-enters that lock
        // through startCellularRequest, which works because Java monitors are reentrant.
        synchronized (monitorLock) {
            if (isMonitoring) {
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                AVSDKLog.e(LOG_CONTEXT, "startMonitoring Android 8.0+ required, current api level: " + Build.VERSION.SDK_INT);
                return;
            }

            if (applicationContext == null || connectivityManager == null) {
                AVSDKLog.e(LOG_CONTEXT, "startMonitoring not initialized");
                return;
            }

            startMonitoringWithCallback();

            // A null callback here means registration threw and fallback polling took over.
            // isMonitoring stays false in that case.
            if (networkCallback != null) {
                isMonitoring = true;
                AVSDKLog.e(LOG_CONTEXT, "startMonitoring suc");
            } else {
                AVSDKLog.e(LOG_CONTEXT, "startMonitoring failed, networkCallback is null");
            }
        }
    }

    /**
     * 添加网络变化监听器
     * @param listener 监听器
     */
    public void addListener(NetworkChangeListener listener) {
        // Duplicates are detected by identity, so adding the same object twice keeps one entry.
        // Cleared references are purged first, so the logged count reflects live listeners.
        if (listener == null) {
            return;
        }
        synchronized (listenerLock) {
            cleanupGarbageCollectedListenersLocked();
            for (WeakReference<NetworkChangeListener> existing : listeners) {
                NetworkChangeListener l = existing.get();
                if (l != null && l == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
            AVSDKLog.e(LOG_CONTEXT, "addListener listener cnt: " + listeners.size());
        }
    }

    /**
     * 移除网络变化监听器
     * @param listener 监听器
     */
    public void removeListener(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listenerLock) {
            // One pass collects both the matching entry and any cleared references. Removing a
            // listener that was never added therefore only purges dead entries.
            List<WeakReference<NetworkChangeListener>> toRemove = new ArrayList<>();
            for (WeakReference<NetworkChangeListener> weakRef : listeners) {
                NetworkChangeListener l = weakRef.get();
                if (l == null || l == listener) {
                    toRemove.add(weakRef);
                }
            }
            if (!toRemove.isEmpty()) {
                listeners.removeAll(toRemove);
            }
            AVSDKLog.e(LOG_CONTEXT, "removeListener listener cnt: " + listeners.size());
        }
    }

    /**
     * The caller must hold listenerLock. Collecting first and calling removeAll once copies the
     * copy-on-write array once, not once per dead entry.
     */
    private void cleanupGarbageCollectedListenersLocked() {
        List<WeakReference<NetworkChangeListener>> toRemove = new ArrayList<>();
        for (WeakReference<NetworkChangeListener> weakRef : listeners) {
            if (weakRef.get() == null) {
                toRemove.add(weakRef);
            }
        }
        if (!toRemove.isEmpty()) {
            listeners.removeAll(toRemove);
        }
    }

    /**
     * 添加DNS查询监听器
     * @param listener 监听器
     */
    public void addDnsQueryListener(DnsQueryListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (dnsListenerLock) {
            // Purges dead entries first; identity comparison then keeps a DNS listener from being
            // added twice.
            cleanupGarbageCollectedDnsListenersLocked();
            for (WeakReference<DnsQueryListener> existing : dnsListeners) {
                DnsQueryListener l = existing.get();
                if (l != null && l == listener) {
                    return;
                }
            }
            dnsListeners.add(new WeakReference<>(listener));
            AVSDKLog.e(LOG_CONTEXT, "addDnsQueryListener listener cnt: " + dnsListeners.size());
        }
    }

    /**
     * 移除DNS查询监听器
     * @param listener 监听器
     */
    public void removeDnsQueryListener(DnsQueryListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (dnsListenerLock) {
            // Removes the given DNS listener and any cleared references together; an unknown
            // listener only triggers the purge.
            List<WeakReference<DnsQueryListener>> toRemove = new ArrayList<>();
            for (WeakReference<DnsQueryListener> weakRef : dnsListeners) {
                DnsQueryListener l = weakRef.get();
                if (l == null || l == listener) {
                    toRemove.add(weakRef);
                }
            }
            if (!toRemove.isEmpty()) {
                dnsListeners.removeAll(toRemove);
            }
            AVSDKLog.e(LOG_CONTEXT, "removeDnsQueryListener listener cnt = " + dnsListeners.size());
        }
    }

    /**
     * The caller must hold dnsListenerLock. It follows the same collect-then-removeAll pattern as
     * the network listener purge.
     */
    private void cleanupGarbageCollectedDnsListenersLocked() {
        List<WeakReference<DnsQueryListener>> toRemove = new ArrayList<>();
        for (WeakReference<DnsQueryListener> weakRef : dnsListeners) {
            if (weakRef.get() == null) {
                toRemove.add(weakRef);
            }
        }
        if (!toRemove.isEmpty()) {
            dnsListeners.removeAll(toRemove);
        }
    }

    /**
     * 获取当前网络监听器数量
     * @return 监听器数量
     */
    public int getNetworkListenerCount() {
        // Purges cleared references before counting, so the number is the live listeners at that
        // moment.
        synchronized (listenerLock) {
            cleanupGarbageCollectedListenersLocked();
            return listeners.size();
        }
    }

    /**
     * 获取当前DNS监听器数量
     * @return DNS监听器数量
     */
    public int getDnsListenerCount() {
        // Same purge-then-count as getNetworkListenerCount, applied to DNS listeners under their
        // own lock.
        synchronized (dnsListenerLock) {
            cleanupGarbageCollectedDnsListenersLocked();
            return dnsListeners.size();
        }
    }

    /**
     * 查询指定网络的类型
     * @param network 网络对象
     * @return 网络类型
     */
    @SuppressLint("NewApi")
    public static String getNetworkType(Network network) {
        // Static, but it uses the singleton's connectivityManager under monitorLock, so it can
        // wait while a snapshot is being built. Any failure or missing data yields unknown.
        if (network == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return NETWORK_TYPE_UNKNOWN;
        }
        TBAVNetworkMonitor instance = getInstance();
        synchronized (instance.monitorLock) {
            if (instance.connectivityManager == null) {
                return NETWORK_TYPE_UNKNOWN;
            }
            try {
                NetworkCapabilities capabilities = instance.connectivityManager.getNetworkCapabilities(network);
                if (capabilities == null) {
                    return NETWORK_TYPE_UNKNOWN;
                }
                return getNetworkTypeFromCapabilities(capabilities);
            } catch (Exception e) {
                AVSDKLog.e(LOG_CONTEXT, "getNetworkType e: " + e.getMessage());
                return NETWORK_TYPE_UNKNOWN;
            }
        }
    }


    /**
     * 从NetworkCapabilities判断网络类型
     * @param capabilities 网络能力
     * @return 网络类型
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static String getNetworkTypeFromCapabilities(NetworkCapabilities capabilities) {

        // Wi-Fi wins over cellular. A network whose transports include neither, such as Ethernet
        // alone, gives unknown.
        if (capabilities == null) {
            return NETWORK_TYPE_UNKNOWN;
        }

        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NETWORK_TYPE_WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NETWORK_TYPE_CELLULAR;
        }
        return NETWORK_TYPE_UNKNOWN;
    }

    /**
     * 获取当前网络信息JSON（API 26+）
     * @return 网络信息的JSON字符串
     */
    public String getCurrentNetworkInfoJson() {
        // Every failure path returns the same shape as a real snapshot: currentNetworkType,
        // currentNetworkHandle and an empty networks array.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AVSDKLog.e(LOG_CONTEXT, "getCurrentNetworkInfoJson Android 8.0+ required, cur api level: " + Build.VERSION.SDK_INT);
            return createEmptyNetworkJson();
        }
        // The lock is held across the whole build, which serializes it with initialize,
        // getNetworkType, getInterfaceName and the cellular request methods.
        synchronized (monitorLock) {
            Context localContext = applicationContext;
            ConnectivityManager localConnectivityManager = connectivityManager;
            if (localContext == null || localConnectivityManager == null) {
                AVSDKLog.e(LOG_CONTEXT, "getCurrentNetworkInfoJson not initialized");
                return createEmptyNetworkJson();
            }
            // System service calls inside the build may throw; any exception becomes the empty
            // snapshot.
            try {
                return getNetworkInfoJsonApi26();
            } catch (Exception e) {
                AVSDKLog.e(LOG_CONTEXT, "getCurrentNetworkInfoJson e: " + e.getMessage());
                return createEmptyNetworkJson();
            }
        }
    }

    // 获取网络句柄
    @SuppressLint("NewApi")
    public static long getNetworkHandle(Network network) {
        // Here 0 means no handle: it covers null, pre-26 devices and exceptions. The tracking code
        // ignores handles of 0 or below.
        if (network == null) {
            return 0L;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 0L;
        }
        try {
            return network.getNetworkHandle();
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "getNetworkHandle e: " + e.getMessage());
            return 0L;
        }
    }

    /**
     * 获取可读的接口名称
     * @return 接口名称，如wlan0, eth0等
     */
    @SuppressLint("NewApi")
    public static String getInterfaceName(Network network) {
        // Falls back to the string unknown, not an empty string, when no interface name can be
        // read.
        if (network == null) {
            return NETWORK_TYPE_UNKNOWN;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return NETWORK_TYPE_UNKNOWN;
        }
        TBAVNetworkMonitor instance = getInstance();
        synchronized (instance.monitorLock) {
            if (instance.connectivityManager == null) {
                return NETWORK_TYPE_UNKNOWN;
            }
            try {
                LinkProperties properties = instance.connectivityManager.getLinkProperties(network);
                if (properties != null && properties.getInterfaceName() != null) {
                    return properties.getInterfaceName();
                }
                return NETWORK_TYPE_UNKNOWN;
            } catch (Exception e) {
                AVSDKLog.e(LOG_CONTEXT, "getInterfaceName e: " + e.getMessage());
                return NETWORK_TYPE_UNKNOWN;
            }
        }
    }

    /**
     * Builds the snapshot: the default network first, if it has internet and was not lost
     * recently, then every other network that buildNetworkInfo accepts. currentNetworkType and
     * currentNetworkHandle describe only the default network, so they stay unknown and 0 when it
     * is missing, blacklisted or lacks internet. Example: a default Wi-Fi network with handle 100
     * plus a validated cellular network with handle 200 give type wifi, handle 100, and two
     * entries with 100 first.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String getNetworkInfoJsonApi26() {
        JSONObject result = new JSONObject();
        JSONArray networksArray = new JSONArray();
        String currentNetworkType = NETWORK_TYPE_UNKNOWN;
        long currentNetworkHandle = 0L;
        // 获取当前默认网络
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            long netHandle = getNetworkHandle(activeNetwork);
            // A default network lost less than 500 ms ago is left out. An older entry is deleted
            // here, so later lookups skip the time check.
            Long blacklistTime = lostNetworkBlacklist.get(netHandle);
            if (blacklistTime != null) {
                long elapsed = System.currentTimeMillis() - blacklistTime;
                if (elapsed < BLACKLIST_RETENTION_MS) {
                    AVSDKLog.e(LOG_CONTEXT, "getNetworkInfoJsonApi26 activeNetwork in blacklist, netHandle=" + netHandle + ", elapsed=" + elapsed + "ms");
                } else {
                    lostNetworkBlacklist.remove(netHandle);
                }
            }

            // Recomputes the elapsed time with a fresh clock reading. A null blacklistTime means
            // the handle was never lost or its entry already expired.
            if (blacklistTime == null || System.currentTimeMillis() - blacklistTime >= BLACKLIST_RETENTION_MS) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // Type and handle are set from the capabilities even when buildNetworkInfo
                    // then rejects the entry, for example because it has no addresses.
                    currentNetworkType = getNetworkTypeFromCapabilities(capabilities);
                    currentNetworkHandle = netHandle;
                    NetworkInfo info = buildNetworkInfo(activeNetwork, true);
                    if (info != null) {
                        networksArray.add(info.toJson());
                    }
                }
            }
        }

        // 查询所有网络，只添加非默认网络到networks数组中
        Network[] allNetworks = connectivityManager.getAllNetworks();
        if (allNetworks != null) {
            // Used only in the log line below.
            long activeNetHandle = (activeNetwork != null) ? getNetworkHandle(activeNetwork) : 0L;
            AVSDKLog.e(LOG_CONTEXT, "getNetworkInfoJsonApi26 allNetworks cnt=" + allNetworks.length
                    + ", activeHandle=" + activeNetHandle);
            for (Network network : allNetworks) {
                // Network.equals compares the underlying network id, so the default network is
                // skipped here even when it was excluded above. A recently lost default network is
                // therefore absent from the array entirely.
                if (!network.equals(activeNetwork)) {
                    // Passing false makes buildNetworkInfo also require VALIDATED for these
                    // entries.
                    NetworkInfo info = buildNetworkInfo(network, false);
                    if (info != null) {
                        networksArray.add(info.toJson());
                    }
                }
            }
        }

        result.put("currentNetworkType", currentNetworkType);
        result.put("currentNetworkHandle", String.valueOf(currentNetworkHandle));
        result.put("networks", networksArray);

        // Inconsistent state: no current type but at least one listed network, as when the default
        // is blacklisted or lacks internet while another validated network remains. Each such
        // snapshot schedules another notifyNetworkChanged 200 ms later, up to 5 in a row, after
        // which retries stop until a consistent snapshot resets the count. The retry only rebuilds
        // when listeners exist, because notifyNetworkChanged returns early otherwise.
        if (NETWORK_TYPE_UNKNOWN.equals(currentNetworkType) && !networksArray.isEmpty()) {
            if (inconsistentStateRetryCount < MAX_INCONSISTENT_STATE_RETRY) {
                inconsistentStateRetryCount++;
                AVSDKLog.e(LOG_CONTEXT, "getNetworkInfoJsonApi26 inconsistent state detected, "
                        + "curNetType=unknown but has " + networksArray.size()
                        + " available networks, will retry after 200ms (retry "
                        + inconsistentStateRetryCount + "/" + MAX_INCONSISTENT_STATE_RETRY + ")");
                if (networkHandler != null) {
                    networkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AVSDKLog.e(LOG_CONTEXT, "getNetworkInfoJsonApi26 retry notification after delay");
                            notifyNetworkChanged();
                        }
                    }, 200);
                }
            } else {
                AVSDKLog.e(LOG_CONTEXT, "getNetworkInfoJsonApi26 inconsistent state detected "
                        + "but max retry reached (" + inconsistentStateRetryCount + "), skip retry");
            }
        } else {
            // Any consistent snapshot, including an entirely empty one, restores the full retry
            // budget.
            inconsistentStateRetryCount = 0;
        }

        return result.toJSONString();
    }

    /**
     * Returns null to drop a network from the snapshot. Checks run in this order: capabilities
     * present, INTERNET, VALIDATED for non-default networks, link properties present, non-empty
     * interface name, not lost within 500 ms, and at least one address. Any exception also drops
     * the network.
     */
    @SuppressLint("NewApi")
    private NetworkInfo buildNetworkInfo(Network network, boolean isCurrentNetwork) {
        if (network == null || connectivityManager == null) {
            return null;
        }
        try {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                return null;
            }
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return null;
            }
            // 非默认网络必须validated才被接受
            if (!isCurrentNetwork && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return null;
            }
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            if (linkProperties == null) {
                return null;
            }
            String interfaceName = linkProperties.getInterfaceName();
            // 过滤掉没有接口名称的网络
            if (TextUtils.isEmpty(interfaceName)) {
                return null;
            }
            long netHandle = getNetworkHandle(network);
            // A network lost under 500 ms ago is dropped. An expired entry is deleted so the next
            // lookup for this handle skips the check.
            Long blacklistTime = lostNetworkBlacklist.get(netHandle);
            if (blacklistTime != null) {
                long elapsed = System.currentTimeMillis() - blacklistTime;
                if (elapsed < BLACKLIST_RETENTION_MS) {
                    AVSDKLog.e(LOG_CONTEXT, "buildNetworkInfo network in blacklist, netHandle=" + netHandle + ", elapsed=" + elapsed + "ms");
                    return null;
                }
                lostNetworkBlacklist.remove(netHandle);
                AVSDKLog.e(LOG_CONTEXT, "buildNetworkInfo removed from blacklist (expired), netHandle=" + netHandle);
            }
            String networkType = getNetworkTypeFromCapabilities(capabilities);
            List<String> ipAddresses = getIpAddressesFromLinkProperties(linkProperties);
            // Roaming is derived only for cellular, where lacking NOT_ROAMING means roaming. Other
            // transports keep false, and toJson then leaves the field out.
            boolean isRoaming = false;
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isRoaming = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
            }
            // Checked after the other fields are derived, so the log can carry the handle. A
            // network with no addresses is left out of the snapshot.
            if (ipAddresses == null || ipAddresses.isEmpty()) {
                AVSDKLog.e(LOG_CONTEXT, "buildNetworkInfo: network has no valid IP addresses, networkHandle=" + netHandle);
                return null;
            }
            String gatewayIp = getGatewayFromLinkProperties(linkProperties);
            return new NetworkInfo(netHandle, networkType, interfaceName, ipAddresses, isRoaming, gatewayIp);
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "buildNetworkInfo: error = " + e.getMessage());
            return null;
        }
    }

    /**
     * Scans default routes and returns the first IPv4 gateway at once; otherwise it returns the
     * first non-empty IPv6 gateway seen, or an empty string. Example: routes [default via IPv6 A,
     * default via IPv4 B] return B, and [default via IPv6 A, default via IPv6 C] return A. Routes
     * without a gateway, or whose PrivacyApi.getHostAddress string is empty, are skipped.
     */
    @SuppressLint("NewApi")
    private String getGatewayFromLinkProperties(LinkProperties linkProperties) {
        if (linkProperties == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        try {
            List<RouteInfo> routes = linkProperties.getRoutes();
            if (routes != null && !routes.isEmpty()) {
                String ipv6Gateway = "";
                for (RouteInfo route : routes) {
                    if (route != null && route.isDefaultRoute()) {
                        InetAddress gateway = route.getGateway();
                        if (gateway != null) {
                            String gatewayAddress = PrivacyApi.getHostAddress(gateway);
                            if (TextUtils.isEmpty(gatewayAddress)) {
                                continue;
                            }
                            if (gateway instanceof Inet4Address) {
                                return gatewayAddress;
                            }
                            if (TextUtils.isEmpty(ipv6Gateway)) {
                                ipv6Gateway = gatewayAddress;
                            }
                        }
                    }
                }
                return ipv6Gateway;
            }
            return "";
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "getGatewayFromLinkProperties e: " + e.getMessage());
            return "";
        }
    }


    /**
     * Returns an empty list rather than null when there is nothing to read. Each link address adds
     * the string PrivacyApi.getHostAddress gives for it, in the order LinkProperties lists them.
     */
    @SuppressLint("NewApi")
    private List<String> getIpAddressesFromLinkProperties(LinkProperties linkProperties) {
        List<String> ipAddresses = new ArrayList<>();
        if (linkProperties == null) {
            return ipAddresses;
        }
        List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
        if (linkAddresses != null) {
            for (LinkAddress linkAddress : linkAddresses) {
                InetAddress addr = linkAddress.getAddress();
                if (addr != null) {
                    ipAddresses.add(PrivacyApi.getHostAddress(addr));
                }
            }
        }
        return ipAddresses;
    }

    /**
     * The handle is the string "0", matching the string form toJson uses, so consumers can parse
     * both shapes the same way.
     */
    private String createEmptyNetworkJson() {
        JSONObject result = new JSONObject();
        result.put("currentNetworkType", NETWORK_TYPE_UNKNOWN);
        result.put("currentNetworkHandle", "0");
        result.put("networks", new JSONArray());
        return result.toJSONString();
    }

    /**
     * Builds one callback for all network events, registers it with networkHandler so every event
     * runs on the monitor thread, then starts the cellular-only request. The caller holds
     * monitorLock. If registration throws, the callback is discarded and the 5 s fallback poll
     * takes over.
     */
    @SuppressLint("NewApi")
    private void startMonitoringWithCallback() {
        if (connectivityManager == null || networkHandler == null) {
            return;
        }

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Tracking the handle lets a later onLost recognize this as cellular and schedule
                // a request restart. DNS lookups go to each newly available cellular network and,
                // when allowed, to a Wi-Fi network that is not the default.
                long netHandle = getNetworkHandle(network);
                AVSDKLog.e(LOG_CONTEXT, "onAvailable: netHandle=" + netHandle);
                if (cellularRequestEnabled && isCellularNetwork(network)) {
                    trackCellularHandle(netHandle);
                }
                if (dnsQueryEnabled && isCellularNetwork(network)) {
                    AVSDKLog.e(LOG_CONTEXT, "onAvailable cell network detected start DNS query");
                    performLiveDomainsDnsQuery(network);
                }
                if (dnsQueryEnabled && nonDefaultWifiDnsQueryEnabled && isNonDefaultWiFiNetwork(network)) {
                    AVSDKLog.e(LOG_CONTEXT, "onAvailable non default wifi network detected start DNS query");
                    performLiveDomainsDnsQuery(network);
                }

                notifyNetworkChanged();
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                // Only logged. The network stays in snapshots until onLost adds it to the
                // blacklist.
                long netHandle = getNetworkHandle(network);
                AVSDKLog.e(LOG_CONTEXT, "onLosing netHandle=" + netHandle + ", maxMsToLive=" + maxMsToLive);
            }

            @Override
            public void onLost(Network network) {
                long netHandle = getNetworkHandle(network);
                AVSDKLog.e(LOG_CONTEXT, "onLost: netHandle=" + netHandle);

                // Copied into a final local so the delayed runnable below can capture it.
                final long networkHandle = netHandle;
                // Removal reports whether the handle was tracked, and only a tracked cellular
                // network schedules a restart; losing Wi-Fi or an untracked network does not
                // re-request cellular. With the switch off, the removal is not attempted.
                boolean wasTrackedCellular = cellularRequestEnabled && removeTrackedCellularHandle(netHandle);

                // Records the loss time, so snapshots built in the next 500 ms omit this network
                // even if the system still lists it.
                lostNetworkBlacklist.put(netHandle, System.currentTimeMillis());
                AVSDKLog.e(LOG_CONTEXT, "onLost: added to blacklist, netHandle=" + netHandle);

                if (networkHandler != null) {
                    // Deletes the entry after 500 ms, so the map does not keep handles of networks
                    // that stay gone. Snapshot building also deletes expired entries, so whichever
                    // runs first removes it.
                    networkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Long removed = lostNetworkBlacklist.remove(networkHandle);
                            if (removed != null) {
                                AVSDKLog.e(LOG_CONTEXT, "onLost: auto-removed from blacklist after timeout, networkHandle=" + networkHandle);
                            }
                        }
                    }, BLACKLIST_RETENTION_MS);
                }

                if (wasTrackedCellular && cellularRequestEnabled) {
                    restartCellularRequestDelayed("cellular onLost, netHandle=" + netHandle);
                }

                // Notifies after blacklisting, so the snapshot taken on the network thread already
                // excludes the lost network.
                notifyNetworkChanged();
            }

            @Override
            public void onUnavailable() {
                // Only logged; no snapshot is rebuilt for this event.
                AVSDKLog.e(LOG_CONTEXT, "onUnavailable network request cannot be fulfilled");
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                // Also tracks cellular handles, covering networks whose transport appears only in
                // a capabilities update. The comparison string holds the handle, transport and
                // four flags, so listeners are notified only when one of these differs from the
                // previous update of any network. Example: two updates for handle 100 that differ
                // only in values outside the string build the same text, and the second notifies
                // nothing.
                long netHandle = getNetworkHandle(network);
                StringBuilder caps = new StringBuilder();
                caps.append("onCapabilitiesChanged netHandle=").append(netHandle);
                if (capabilities != null) {
                    // Wi-Fi is checked first, so a network with both transports is logged as WIFI
                    // and not tracked as cellular.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        caps.append(", transport=WIFI");
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        caps.append(", transport=CELLULAR");
                        if (cellularRequestEnabled) {
                            trackCellularHandle(netHandle);
                        }
                    }
                    caps.append(", hasInternet=").append(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                    caps.append(", validated=").append(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        caps.append(", notMetered=").append(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
                        caps.append(", notRoaming=").append(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
                    }
                }
                String capsStr = caps.toString();
                if (!capsStr.equals(lastCapabilitiesLog)) {
                    AVSDKLog.e(LOG_CONTEXT, capsStr);
                    lastCapabilitiesLog = capsStr;
                    notifyNetworkChanged();
                }
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                // The string records the interface name and the counts of DNS servers, routes and
                // addresses. A change that keeps those counts, such as one address swapped for
                // another, builds the same string and does not notify.
                long netHandle = getNetworkHandle(network);
                StringBuilder props = new StringBuilder();
                props.append("onLinkPropertiesChanged netHandle=").append(netHandle);
                if (linkProperties != null) {
                    props.append(", interface=").append(linkProperties.getInterfaceName());
                    props.append(", dns=").append(linkProperties.getDnsServers().size());
                    props.append(", routes=").append(linkProperties.getRoutes().size());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        List<LinkAddress> addresses = linkProperties.getLinkAddresses();
                        props.append(", ipCount=").append(addresses.size());
                    }
                }
                String propsStr = props.toString();
                if (!propsStr.equals(lastLinkPropertiesLog)) {
                    AVSDKLog.e(LOG_CONTEXT, propsStr);
                    lastLinkPropertiesLog = propsStr;
                    notifyNetworkChanged();
                }
            }
        };

        // 构建NetworkRequest
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        // With the switch on, the request matches Wi-Fi or cellular networks. With it off, no
        // transport is added, so any internet-capable network matches.
        if (cellularRequestEnabled) {
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                   .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        }

        NetworkRequest request = builder.build();

        try {
            // Events for this request are delivered on networkHandler's thread, where the
            // snapshot-related fields are written.
            connectivityManager.registerNetworkCallback(request, networkCallback, networkHandler);
            AVSDKLog.e(LOG_CONTEXT, "registerNetworkCallback suc");
            if (cellularRequestEnabled) {
                // 订阅蜂窝专用request
                startCellularRequest("startMonitoringWithCallback");
            }
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "registerNetworkCallback error: " + Log.getStackTraceString(e));
            // Cleared so startMonitoring sees the failure and leaves isMonitoring false.
            networkCallback = null;
            // Starts the 5 s poll that replaces callback-driven updates.
            startFallbackPolling();
        }
    }

    /**
     * requestNetwork asks the system to bring up and keep a cellular network for this app,
     * separately from the listening callback. Repeat calls while registered do nothing. An
     * exception leaves mCellularRequestedOnStart false, so a later call tries again.
     */
    @SuppressLint("NewApi")
    private void startCellularRequest(String reason) {
        synchronized (monitorLock) {
            if (!cellularRequestEnabled) {
                AVSDKLog.e(LOG_CONTEXT, "startCellularRequest skipped, switch disabled, reason=" + reason);
                return;
            }
            if (connectivityManager == null || networkHandler == null) {
                return;
            }
            if (mCellularRequestedOnStart) {
                AVSDKLog.e(LOG_CONTEXT, "startCellularRequest skipped, already registered, reason=" + reason);
                return;
            }
            try {
                // The request is built once and reused across restarts.
                if (mCellularRequest == null) {
                    mCellularRequest = new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .build();
                }
                if (mCellularRequestCallback == null) {
                    // This callback only tracks and logs. Loss handling and restarts are driven by
                    // the main callback's onLost.
                    mCellularRequestCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            long netHandle = getNetworkHandle(network);
                            if (cellularRequestEnabled) {
                                trackCellularHandle(netHandle);
                            }
                            AVSDKLog.e(LOG_CONTEXT, "cellular request onAvailable: netHandle=" + netHandle);
                        }

                        @Override
                        public void onLost(Network network) {
                            long netHandle = getNetworkHandle(network);
                            AVSDKLog.e(LOG_CONTEXT, "cellular request onLost: netHandle=" + netHandle);
                        }
                    };
                }
                connectivityManager.requestNetwork(mCellularRequest, mCellularRequestCallback, networkHandler);
                // Set only after requestNetwork returned without throwing.
                mCellularRequestedOnStart = true;
                AVSDKLog.e(LOG_CONTEXT, "startCellularRequest success, reason=" + reason);
            } catch (Exception e) {
                AVSDKLog.e(LOG_CONTEXT, "startCellularRequest error: " + e.getMessage() + ", reason=" + reason);
            }
        }
    }

    /**
     * The finally block resets state even when unregistering throws, so a following
     * startCellularRequest always registers anew.
     */
    @SuppressLint("NewApi")
    private void stopCellularRequest(String reason) {
        synchronized (monitorLock) {
            if (!mCellularRequestedOnStart) {
                return;
            }
            try {
                if (connectivityManager != null && mCellularRequestCallback != null) {
                    connectivityManager.unregisterNetworkCallback(mCellularRequestCallback);
                }
            } catch (Exception e) {
                AVSDKLog.e(LOG_CONTEXT, "stopCellularRequest unregister error: " + e.getMessage() + ", reason=" + reason);
            } finally {
                mCellularRequestCallback = null;
                mCellularRequestedOnStart = false;
                AVSDKLog.e(LOG_CONTEXT, "stopCellularRequest done, reason=" + reason);
            }
        }
    }

    /**
     * compareAndSet collapses bursts: only the first caller in a window posts the restart. The
     * flag is cleared in finally after the run, including when the switch was turned off in the
     * meantime.
     */
    private void restartCellularRequestDelayed(String reason) {
        if (!cellularRequestEnabled) {
            return;
        }
        if (networkHandler == null) {
            return;
        }
        if (!mCellularRestartPending.compareAndSet(false, true)) {
            return;
        }
        networkHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!cellularRequestEnabled) {
                        return;
                    }
                    // Stop must come first, because startCellularRequest returns early while
                    // mCellularRequestedOnStart is true.
                    stopCellularRequest("restart-before-start: " + reason);
                    startCellularRequest("restart-after-lost: " + reason);
                } finally {
                    mCellularRestartPending.set(false);
                }
            }
        }, CELLULAR_REQUEST_RESTART_DELAY_MS);
    }

    // 通知监听器网络变化，经Handler分发到主线程
    private void notifyNetworkChanged() {
        // With no listeners nothing is built, so lastNotifiedNetworkJson keeps the last dispatched
        // snapshot. Building and the comparison with the last sent JSON both happen on the network
        // thread, and only changed snapshots reach the main thread.
        if (listeners.isEmpty()) {
            return;
        }
        if (networkHandler == null || mainHandler == null) {
            return;
        }
        networkHandler.post(new Runnable() {
            @Override
            public void run() {
                // getCurrentNetworkInfoJson takes monitorLock and may schedule an
                // inconsistent-state retry.
                final String infoJson = getCurrentNetworkInfoJson();
                if (infoJson.equals(lastNotifiedNetworkJson)) {
                    return;
                }
                // Updated before the main-thread post, so an identical snapshot built before
                // dispatch is also dropped.
                lastNotifiedNetworkJson = infoJson;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterates the copy-on-write snapshot; a listener that throws is logged
                        // and does not stop the others. Cleared references found during dispatch
                        // are removed afterwards under listenerLock.
                        List<WeakReference<NetworkChangeListener>> toRemove = new ArrayList<>();
                        for (WeakReference<NetworkChangeListener> weakRef : listeners) {
                            NetworkChangeListener listener = weakRef.get();
                            if (listener != null) {
                                try {
                                    listener.onNetworkChanged(infoJson);
                                } catch (Exception e) {
                                    AVSDKLog.e(LOG_CONTEXT, "notifyNetworkChanged e: " + e.getMessage());
                                }
                            } else {
                                toRemove.add(weakRef);
                            }
                        }
                        if (!toRemove.isEmpty()) {
                            synchronized (listenerLock) {
                                listeners.removeAll(toRemove);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 判断网络是否为蜂窝网络
     * @param network 网络对象
     * @return true表示蜂窝网络，false表示其他网络
     */
    @SuppressLint("NewApi")
    private boolean isCellularNetwork(Network network) {
        // False for null, an uninitialized monitor, pre-26 devices, missing capabilities or any
        // exception. A network with both Wi-Fi and cellular transports counts as cellular here,
        // unlike in getNetworkTypeFromCapabilities.
        if (network == null || connectivityManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "isCellularNetwork e: " + e.getMessage());
        }
        return false;
    }

    /**
     * 记录蜂窝network handle，超出上限时淘汰最旧的记录。
     */
    private void trackCellularHandle(long netHandle) {
        // Handles of 0 or below come from failed lookups and are ignored. Set add returns false
        // for a known handle, so tracking it again does not move it in the queue; age is counted
        // from first insertion. Example: with 20 tracked, adding a 21st evicts the oldest and
        // leaves 20.
        if (!cellularRequestEnabled || netHandle <= 0L) {
            return;
        }
        synchronized (mKnownCellularHandlesLock) {
            if (mKnownCellularHandles.add(netHandle)) {
                mKnownCellularHandleOrder.offer(netHandle);
            }
            trimKnownCellularHandlesIfNeeded();
        }
    }

    /**
     * 某个蜂窝network丢失后，只有命中已跟踪句柄才触发重订阅。
     */
    private boolean removeTrackedCellularHandle(long netHandle) {
        // The while loop removes every queue occurrence, so the queue holds no handle the set
        // lacks. It returns true only when the handle was in the set.
        if (!cellularRequestEnabled || netHandle <= 0L) {
            return false;
        }
        synchronized (mKnownCellularHandlesLock) {
            boolean removed = mKnownCellularHandles.remove(netHandle);
            if (removed) {
                while (mKnownCellularHandleOrder.remove(netHandle)) {
                    // 循环清理到队列中不再包含该句柄
                }
            }
            return removed;
        }
    }

    /**
     * Both structures are cleared under the same lock, so a concurrent track call sees them either
     * both full or both empty.
     */
    private void clearTrackedCellularHandles(String reason) {
        synchronized (mKnownCellularHandlesLock) {
            mKnownCellularHandles.clear();
            mKnownCellularHandleOrder.clear();
        }
        AVSDKLog.e(LOG_CONTEXT, "clearTrackedCellularHandles done, reason=" + reason);
    }

    /**
     * The caller holds mKnownCellularHandlesLock. It evicts from the head of the queue until the
     * set is back to 20, and an empty queue ends the loop.
     */
    private void trimKnownCellularHandlesIfNeeded() {
        if (mKnownCellularHandles.size() <= KNOWN_CELLULAR_HANDLES_MAX) {
            return;
        }
        while (mKnownCellularHandles.size() > KNOWN_CELLULAR_HANDLES_MAX) {
            Long oldest = mKnownCellularHandleOrder.poll();
            if (oldest == null) {
                break;
            }
            mKnownCellularHandles.remove(oldest);
        }
    }

    /**
     * 判断是否是非default的wifi network
     * @param network 网络对象
     * @return true: 非default的wifi，false: 其他
     */
    @SuppressLint("NewApi")
    private boolean isNonDefaultWiFiNetwork(Network network) {
        // True only for a Wi-Fi network while some other network is the default. With no default
        // network at all it returns false.
        if (network == null || connectivityManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return false;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            return !network.equals(activeNetwork);
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "isNonDefaultWiFiNetwork e: " + e.getMessage());
        }
        return false;
    }

    /**
     * 对列表中的域名做DNS查询
     */
    private void performLiveDomainsDnsQuery(Network network) {
        // Hands the LIVE_DOMAINS list and the target network to TBAVDnsManager; the callback picks
        // the next step from the counts. Example with 3 domains: 2 successes forward the result to
        // DNS listeners and start cache polling, 3 forward it and stop polling, 0 only start
        // polling, and a total of 0 does neither.
        if (dnsManager == null || network == null) {
            return;
        }
        List<String> liveDomains = Arrays.asList(LIVE_DOMAINS);
        AVSDKLog.e(LOG_CONTEXT, "performLiveDomainsDnsQuery start");
        dnsManager.queryDomainsAsync(liveDomains, network, new TBAVDnsManager.DnsQueryCallback() {
            @Override
            public void onQueryComplete(String resultJson, int sucCnt, int totalCnt) {
                AVSDKLog.e(LOG_CONTEXT, "DNS query complete sucCnt=" + sucCnt + ", totalCnt=" + totalCnt + ", result=" + resultJson);
                if (sucCnt > 0) {
                    notifyDnsQueryComplete(resultJson);
                }
                boolean allSuccess = totalCnt > 0 && sucCnt == totalCnt;
                if (allSuccess) {
                    stopDnsCachePolling("dns query success");
                } else if (dnsQueryEnabled && totalCnt > 0) {
                    startDnsCachePolling("dns query not fully successful");
                }
            }
        });
    }

    /**
     * 仅在满足dns开关时，触发一次dns查询；已就绪则跳过
     */
    private void triggerDnsQueryIfNeeded(String reason) {
        // Runs on the network thread and checks the switch again there, since it may have been
        // turned off after the post. Resetting the poll before querying lets a still-incomplete
        // result start a fresh poll chain.
        if (networkHandler == null) {
            AVSDKLog.e(LOG_CONTEXT, "triggerDnsQueryIfNeeded skip, handler is null, reason=" + reason);
            return;
        }
        networkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!dnsQueryEnabled) {
                    return;
                }
                if (isDnsCacheReady()) {
                    AVSDKLog.e(LOG_CONTEXT, "triggerDnsQueryIfNeeded skip, cache ready, reason=" + reason);
                    return;
                }
                stopDnsCachePolling("triggerDnsQueryIfNeeded reset");
                AVSDKLog.e(LOG_CONTEXT, "triggerDnsQueryIfNeeded start, reason=" + reason);
                performFallbackDnsQuery();
            }
        });
    }

    /**
     * dns不完整时轮询，仅在dns开关开启后生效
     */
    private void startDnsCachePolling(String reason) {
        // A second start while the flag is set only logs. The first poll runs immediately and
        // later ones every 30 s.
        if (networkHandler == null || !dnsQueryEnabled) {
            return;
        }
        if (!mDnsCachePollingActive.compareAndSet(false, true)) {
            AVSDKLog.e(LOG_CONTEXT, "startDnsCachePolling skip, already active, reason=" + reason);
            return;
        }
        AVSDKLog.e(LOG_CONTEXT, "startDnsCachePolling start, intervalMs=" + DNS_CACHE_POLL_INTERVAL_MS + ", reason=" + reason);
        scheduleDnsCachePolling(true, reason);
    }

    /**
     * Each run checks the active flag, the switch and cache readiness before querying. It
     * reschedules itself in finally only while the flag is set, so stopDnsCachePolling takes
     * effect at the next run without removing posted tasks. With no handler, the flag is cleared
     * at once so a later start can try again.
     */
    private void scheduleDnsCachePolling(final boolean immediate, final String reason) {
        if (networkHandler == null) {
            mDnsCachePollingActive.set(false);
            return;
        }
        final Runnable pollTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mDnsCachePollingActive.get()) {
                        return;
                    }
                    if (!dnsQueryEnabled) {
                        stopDnsCachePolling("poll dns disabled, reason=" + reason);
                        return;
                    }
                    if (isDnsCacheReady()) {
                        stopDnsCachePolling("poll cache ready, reason=" + reason);
                        return;
                    }
                    AVSDKLog.e(LOG_CONTEXT, "dns cache poll execute, reason=" + reason);
                    performFallbackDnsQuery();
                } catch (Exception e) {
                    AVSDKLog.e(LOG_CONTEXT, "dns cache poll error: " + e.getMessage() + ", reason=" + reason);
                } finally {
                    if (mDnsCachePollingActive.get()) {
                        scheduleDnsCachePolling(false, reason);
                    }
                }
            }
        };
        if (immediate) {
            networkHandler.post(pollTask);
        } else {
            networkHandler.postDelayed(pollTask, DNS_CACHE_POLL_INTERVAL_MS);
        }
    }

    /**
     * Only flips the flag. A poll already posted wakes, sees it false and returns without
     * rescheduling.
     */
    private void stopDnsCachePolling(String reason) {
        if (mDnsCachePollingActive.compareAndSet(true, false)) {
            AVSDKLog.e(LOG_CONTEXT, "stopDnsCachePolling, reason=" + reason);
        }
    }

    // 兜底轮询：registerNetworkCallback 失败时启用
    private static final long FALLBACK_POLL_INTERVAL_MS = 5000;
    /**
     * Interval between DNS cache polls while the DNS manager does not report complete records.
     */
    private static final long DNS_CACHE_POLL_INTERVAL_MS = 30000;
    /**
     * Set once the fallback loop is started, so repeated registration failures do not start a
     * second loop.
     */
    private final AtomicBoolean mFallbackPollingActive = new AtomicBoolean(false);
    /**
     * Compared by the fallback poll, separately from lastNotifiedNetworkJson. Starting empty makes
     * the first poll count as a change.
     */
    private volatile String mLastPolledNetworkJson = "";
    /**
     * True while a DNS cache poll chain is meant to continue; each posted poll reads it before
     * working and before rescheduling.
     */
    private final AtomicBoolean mDnsCachePollingActive = new AtomicBoolean(false);

    /**
     * 启动兜底轮询定时器，以固定间隔检查网络变化和DNS缓存状态
     */
    private void startFallbackPolling() {
        // Guarded by compareAndSet, so only the first failure starts the loop, and its first run
        // is posted immediately.
        try {
            if (!mFallbackPollingActive.compareAndSet(false, true)) {
                return;
            }
            AVSDKLog.e(LOG_CONTEXT, "startFallbackPolling: TooManyRequests fallback activated, interval=" + FALLBACK_POLL_INTERVAL_MS + "ms");
            scheduleFallbackPoll(true);
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "startFallbackPolling error: " + e.getMessage());
        }
    }

    /**
     * Each run compares the snapshot with the previous poll and notifies on change. It queries DNS
     * when enabled and either the network changed or the cache is not ready. The finally block
     * queues the next run 5000 ms later whether or not the run threw.
     */
    private void scheduleFallbackPoll(final boolean immediate) {
        if (networkHandler == null) {
            return;
        }
        final Runnable pollTask = new Runnable() {
            @Override
            public void run() {
                try {
                    String currentJson = getCurrentNetworkInfoJson();
                    boolean networkChanged = !TextUtils.equals(
                            currentJson == null ? "" : currentJson, mLastPolledNetworkJson);
                    if (networkChanged) {
                        mLastPolledNetworkJson = currentJson == null ? "" : currentJson;
                        AVSDKLog.e(LOG_CONTEXT, "fallbackPoll: network changed, notifying listeners");
                        notifyNetworkChanged();
                    }
                    if (dnsQueryEnabled && (networkChanged || !isDnsCacheReady())) {
                        AVSDKLog.e(LOG_CONTEXT, "fallbackPoll: triggering DNS query, networkChanged=" + networkChanged);
                        performFallbackDnsQuery();
                    }
                } catch (Exception e) {
                    AVSDKLog.e(LOG_CONTEXT, "fallbackPoll error: " + e.getMessage());
                } finally {
                    scheduleFallbackPoll(false);
                }
            }
        };
        if (immediate) {
            networkHandler.post(pollTask);
        } else {
            networkHandler.postDelayed(pollTask, FALLBACK_POLL_INTERVAL_MS);
        }
    }

    /**
     * 判断 LIVE_DOMAINS 的DNS记录是否已完整，缓存就绪后停止轮询
     */
    private boolean isDnsCacheReady() {
        // Asks the DNS manager about the whole LIVE_DOMAINS list. An exception counts as not
        // ready, which keeps the polling loops querying.
        try {
            if (dnsManager == null) {
                return false;
            }
            return dnsManager.hasCompleteDnsRecords(Arrays.asList(LIVE_DOMAINS));
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "isDnsCacheReady error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 手动获取可用网络并触发DNS查询
     */
    @SuppressLint("NewApi")
    private void performFallbackDnsQuery() {
        // Picks the first cellular network in getAllNetworks order that has INTERNET and
        // VALIDATED, and queries through it. Without such a network it returns before the Wi-Fi
        // step, so a non-default Wi-Fi network is queried only when a cellular target was found.
        // At most one Wi-Fi network is queried per call.
        if (dnsManager == null || connectivityManager == null) {
            return;
        }
        try {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            if (allNetworks == null || allNetworks.length == 0) {
                AVSDKLog.e(LOG_CONTEXT, "performFallbackDnsQuery: no networks available");
                return;
            }
            AVSDKLog.e(LOG_CONTEXT, "performFallbackDnsQuery start networks.length=" + allNetworks.length);
            Network targetNetwork = null;
            for (Network network : allNetworks) {
                if (isCellularNetwork(network)) {
                    NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                    if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        targetNetwork = network;
                        break;
                    }
                }
            }
            if (targetNetwork == null) {
                AVSDKLog.e(LOG_CONTEXT, "performFallbackDnsQuery no available cellular network, skip DNS query");
                return;
            }
            performLiveDomainsDnsQuery(targetNetwork);

            if (!nonDefaultWifiDnsQueryEnabled) {
                return;
            }
            // 如果有非默认wifi网络，也发送一次查询
            Network activeNetwork = connectivityManager.getActiveNetwork();
            // When the chosen cellular network is itself the default, or there is no default
            // network, the Wi-Fi step is skipped.
            if (activeNetwork != null && !activeNetwork.equals(targetNetwork)) {
                for (Network network : allNetworks) {
                    if (isNonDefaultWiFiNetwork(network)) {
                        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                        if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                            AVSDKLog.e(LOG_CONTEXT, "performFallbackDnsQuery found non-default wifi network, start DNS query");
                            performLiveDomainsDnsQuery(network);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AVSDKLog.e(LOG_CONTEXT, "performFallbackDnsQuery error: " + e.getMessage());
        }
    }

    /**
     * Delivered on the main thread. resultJson is passed unchanged to every live listener, and
     * cleared references found during the loop are removed afterwards under dnsListenerLock.
     */
    private void notifyDnsQueryComplete(String resultJson) {
        if (dnsListeners.isEmpty()) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<WeakReference<DnsQueryListener>> toRemove = new ArrayList<>();
                    for (WeakReference<DnsQueryListener> weakRef : dnsListeners) {
                        DnsQueryListener listener = weakRef.get();
                        if (listener != null) {
                            try {
                                listener.onDnsQueryComplete(resultJson);
                            } catch (Exception e) {
                                AVSDKLog.e(LOG_CONTEXT, "notifyDnsQueryComplete e: " + e.getMessage());
                            }
                        } else {
                            toRemove.add(weakRef);
                        }
                    }
                    if (!toRemove.isEmpty()) {
                        synchronized (dnsListenerLock) {
                            dnsListeners.removeAll(toRemove);
                        }
                    }
                }
            });
        }
    }
}
