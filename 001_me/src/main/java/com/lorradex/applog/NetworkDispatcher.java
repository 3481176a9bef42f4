/*
 * Sends app log requests and tracks per-host failures to decide when to skip DNS and connect
 * straight to a configured IP address for a host. recordFailure counts failures per host and
 * restarts the count when the gap since the previous failure exceeds a window. On the first
 * failure of a run it snapshots a sequence value and a shown-key count. shouldSwitchHost allows
 * the switch only for network-type errors on an unblocked host with enough failures and with both
 * snapshots advanced by at least five. getIpAddresses supplies IPv4 candidates sorted by priority
 * for directConnect, and the failure, block and snapshot maps are static, so all instances share
 * them per host.
 */
package com.lorradex.applog;

import android.content.Context;
import android.text.TextUtils;

import com.app.utils.AppLogUtils;
import com.app.utils.HexUtils;
import com.app.utils.Logger2;
import com.lorradex.adevent.AdEvent;
import com.lorradex.adevent.EventConfig;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.connect.ConnectResult;
import com.lorradex.ipc.bridge.Factory2;
import com.lorradex.eventlog.AdLogContext;
import com.lorradex.eventlog.AppLogConfig;
import com.lorradex.eventlog.EventData;
import com.lorradex.eventlog.NetworkSettings;
import com.lorradex.monitor.Result2;
import com.lorradex.proxy.AppLogService;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.CsjSettings;
import com.lorradex.proxy.DeviceInfo2;
import com.lorradex.proxy.EncryptService;
import com.lorradex.proxy.MediationSettings;
import com.lorradex.upload.UploadResponse;
import com.lorradex.annotation.VersionInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo({0, 1, 784, 39})
public class NetworkDispatcher {
    // Per-host failure counter, reset to zero in place by blockHost and when the gap since the
    // last failure exceeds getFailureWindow.
    public static final Map<String, AtomicInteger> failCounts = new ConcurrentHashMap();
    // Epoch milliseconds of each host's most recent failure; recordFailure compares against it to
    // restart the count, and blockHost removes it.
    public static final Map<String, Long> lastFailTimes = new ConcurrentHashMap();
    // Epoch milliseconds until which isBlocked reports the host as blocked; expired entries are
    // only removed when isBlocked looks them up.
    public static final Map<String, Long> blockedUntil = new ConcurrentHashMap();
    // AppLogConfig sequence captured on a host's first failure of a run or when it is blocked;
    // canUseDirectIp needs the current sequence to be at least five past it.
    public static final Map<String, Integer> sequenceSnapshots = new ConcurrentHashMap();
    // Holds AdEvent.shownKeyCount values captured at the same moments as sequenceSnapshots, so it
    // stores a count, not a time.
    public static final Map<String, Integer> timeSnapshots = new ConcurrentHashMap();
    // Volatile so the double-checked locking in getDeviceId publishes the hashed id safely to
    // other threads.
    public static volatile String deviceId;
    public final String cypherHeaderName = "x-pglcypher";
    public CsjSettings hostConfig;
    public NetworkSettings eventTracker;
    // Read once at construction, so later changes to AppLogUtils.isEnabled are not seen by this
    // instance.
    public boolean enabled;

    public MediationSettings mediationSettings;
    public EncryptService encryptService;
    public BridgeApi settings;
    public AdLogContext appLogger;

    public DeviceInfo2 deviceInfo;
    public AppLogService embedAppLog;

    public NetworkDispatcher(BridgeApi settings, AdLogContext appLogger, CsjSettings hostConfig, DeviceInfo2 deviceInfo, NetworkSettings eventTracker) {
        this.settings = settings;
        this.appLogger = appLogger;
        this.hostConfig = hostConfig;
        this.eventTracker = eventTracker;
        this.deviceInfo = deviceInfo;
        this.enabled = AppLogUtils.isEnabled();
        // These services are looked up once here; isEncryptEnabled does its own fresh lookup of
        // the encrypt service instead of using the cached field.
        this.mediationSettings = (MediationSettings) ConfigHub.get("mediation_settings", settings);
        this.encryptService = (EncryptService) ConfigHub.get("encrypt_service");
        this.embedAppLog = (AppLogService) ConfigHub.get("embed_applog", this.settings);
    }

    // True only when mediation settings exist and are not disabled and a freshly looked-up encrypt
    // service exists and reports itself enabled.
    public boolean isEncryptEnabled() {
        boolean encryptFlag = false;
        EncryptService service = (EncryptService) ConfigHub.get("encrypt_service");
        if (this.mediationSettings != null && !this.mediationSettings.isDisabled() && service != null && service.isEnabled()) {
            encryptFlag = true;
        }

        return encryptFlag;
    }

    // Returns 4 when the csj_settings entry is enabled and 3 otherwise. The lookup result is
    // dereferenced directly, so ConfigHub must return settings for that key.
    public int getCypherVersion() {
        boolean cyphertVersion = true;
        CsjSettings mSettings = (CsjSettings) ConfigHub.get("csj_settings", this.settings);
        boolean version4Flag = mSettings.isEnabled();

        if (version4Flag == cyphertVersion) {
            return 4;
        }
        return 3;
    }

    // Versions 4 and above get plain octet-stream; lower versions keep the tt-data=a parameter.
    // For example, getCypherVersion returning 3 yields the suffixed type.
    public String getContentType(int cyphtVersion) {
        String contentType = "application/octet-stream;tt-data=a";
        if (cyphtVersion >= 4) {
            contentType = "application/octet-stream";
        }

        return contentType;
    }


    @VersionInfo({0, 1, 784, 33})
    protected static final class DirectConnectResult {
        public final boolean success;
        public final int code;
        public final String message;
        public final boolean isCached;
        public final byte[] data;
        public final String errorType;
        public final Throwable error;
        public final NetworkDispatcher.IpAddress ipAddress;

        public DirectConnectResult(ConnectResult result, NetworkDispatcher.IpAddress ipAddress) {
            // A null result becomes a failure with code 0, error type "error" and no throwable,
            // while still keeping the address.
            if (result == null) {
                this.success = false;
                this.code = 0;
                this.message = null;
                this.isCached = false;
                this.data = null;
                this.errorType = "error";
                this.error = null;
            } else {
                this.success = result.success();
                this.code = result.code();
                this.message = result.message();
                this.isCached = result.isCached();
                this.data = result.data();
                this.errorType = result.errorType();
                this.error = result.error();
            }

            this.ipAddress = ipAddress;
        }

        public DirectConnectResult(boolean success, int code, String message, boolean isCached, byte[] data, String errorType, Throwable error, NetworkDispatcher.IpAddress ipAddress) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.isCached = isCached;
            this.data = data;
            this.errorType = errorType;
            this.error = error;
            this.ipAddress = ipAddress;
        }
    }

    @VersionInfo({0, 1, 784, 241})
    protected static final class IpAddress {
        public final String host;
        public final String family;
        public final int priority;

        public IpAddress(String host, String family, int priority) {
            this.host = host;
            this.family = family;
            this.priority = priority;
        }
    }

    // Double-checked locking computes the id once, storing HexUtils.md5 of the raw device id. If
    // the raw id is empty nothing is cached, null may be returned, and the next call tries again.
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (NetworkDispatcher.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    DeviceInfo2 deviceInfo = (DeviceInfo2) ConfigHub.get("device_info_new");
                    String id = deviceInfo.getDeviceId((Boolean) null);
                    if (!TextUtils.isEmpty(id)) {
                        deviceId = HexUtils.md5(id);
                    }
                }
            }
        }

        return deviceId;
    }


    public static final byte[] emptyBytes = new byte[0];

    public boolean isSuccessResponse(JSONObject response) {
        try {
            // Either a code of 20000 or a message exactly equal to "success" (case-sensitive)
            // counts as success.
            return response != null && (response.optInt("code") == 20000 || "success".equals(response.optString("message")));
        } catch (Throwable t) {
            return false;
        }
    }

    public boolean hasSuccessMessage(JSONObject response) {
        try {
            // Unlike isSuccessResponse, this ignores the code and compares case-insensitively.
            // optString yields an empty string for a missing key, so the comparison never sees
            // null.
            return response != null && response.optString("message").equalsIgnoreCase("success");
        } catch (Throwable t) {
            return false;
        }
    }

    // The television check runs first, so a TV with a large screen layout is never reported as a
    // pad. Any exception falls back to "android".
    public String getDeviceType(Context context) {
        try {
            if (isTelevision(context)) {
                return "";
            } else {
                return isTablet(context) ? "android_pad" : "android";
            }
        } catch (Throwable t) {
            return "android";
        }
    }

    public static boolean isTablet(Context context) {
        try {
            // Masking with 15 keeps the screen size bits; 3 is LARGE and 4 is XLARGE, so both
            // count as tablets.
            return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isTelevision(Context context) {
        try {
            // Masking with 15 keeps the UI mode type bits, and 4 is the television type.
            return (context.getResources().getConfiguration().uiMode & 15) == 4;
        } catch (Throwable t) {
            return false;
        }
    }

    // Builds an object with the body under "message" and a "cypher" marker, using 3 when the
    // encrypt service produced output. Empty input returns an object with no keys.
    public static JSONObject encryptBody(String encryptdata) {
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(encryptdata)) {
            return result;
        } else {
            try {
                EncryptService encryptService = (EncryptService) ConfigHub.get("encrypt_service");
                String encryptBody = null;
                if (encryptService != null) {
                    encryptBody = encryptService.encrypt(encryptdata);
                }
                // fall back to the plain body (cypher 0) when encryption yields nothing
                if (!TextUtils.isEmpty(encryptBody)) {
                    result.put("message", encryptBody);
                    result.put("cypher", 3);
                } else {
                    result.put("message", encryptdata);
                    result.put("cypher", 0);
                }
            } catch (Throwable e) {
                // Any exception during lookup, encryption or put falls back to the plain body. If
                // even that fails, the object is returned as far as it was filled.
                try {
                    result.put("message", encryptdata);
                    result.put("cypher", 0);
                } catch (Throwable e2) {
                    Logger2.log(e2.getMessage());
                }

            }

            return result;
        }
    }

    // Returns null for null input. The text is encoded with the platform default charset before
    // compression.
    public byte[] gzipCompress(JSONObject json) {
        if (json == null) {
            return null;
        } else {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(8192);
            GZIPOutputStream gzipOut = null;

            try {
                gzipOut = new GZIPOutputStream(arrayOutputStream);
                byte[] data = json.toString().getBytes();
                gzipOut.write(data);
            } catch (Exception e) {
                // return whatever has been written so far
            } finally {
                // Closing finishes the deflater and writes the gzip trailer, so the bytes must
                // only be read after this; reading earlier would give an incomplete stream.
                if (gzipOut != null) {
                    try {
                        gzipOut.close();
                    } catch (IOException ignored) {

                    }
                }
            }

            return arrayOutputStream.toByteArray();
        }
    }

    // Each early exit returns false: an empty host, a null or successful result, a non-network
    // error, or an active block. Only then does canUseDirectIp decide.
    public boolean shouldSwitchHost(String host, Result2 result) {
        if (TextUtils.isEmpty(host)) {
            return false;
        } else if (result != null && !result.success) {
            if (!this.isNetworkError(result)) {
                return false;
            } else if (isBlocked(host)) {
                return false;
            } else {
                return canUseDirectIp(host);
            }
        } else {
            return false;
        }
    }

    public boolean isNetworkError(Result2 result) {
        if (result != null && !result.success) {
            Throwable error = result.error;
            // NullPointerException is counted with DNS and timeout failures; any other type, such
            // as a refused connection, does not trigger a host switch.
            return error instanceof UnknownHostException || error instanceof SocketTimeoutException || error instanceof NullPointerException;
        } else {
            return false;
        }
    }

    // At exactly the stored time the host is already unblocked, and the stale entry is removed.
    private boolean isBlocked(String host) {
        Long blockTime = (Long) blockedUntil.get(host);
        if (blockTime == null) {
            return false;
        } else if (System.currentTimeMillis() < blockTime) {
            return true;
        } else {
            blockedUntil.remove(host);
            return false;
        }
    }

    // blocks direct connections to the host for five minutes and resets its failure count
    public void blockHost(String host) {
        blockedUntil.put(host, System.currentTimeMillis() + 300000L);
        // Re-snapshotting here makes canUseDirectIp measure its sequence and shown-count deltas
        // from the moment of the block.
        recordSnapshot(host);
        AtomicInteger count = (AtomicInteger) failCounts.get(host);
        if (count != null) {
            // The counter is zeroed in place rather than removed, so threads already holding it
            // keep counting on the same object.
            count.set(0);
        }

        lastFailTimes.remove(host);
    }


    // putIfAbsent makes threads racing on a host's first failure share one counter, using the
    // existing one if another thread won.
    public void recordFailure(String host) {
        AtomicInteger count = (AtomicInteger) failCounts.get(host);
        if (count == null) {
            count = new AtomicInteger(0);
            AtomicInteger old = (AtomicInteger) failCounts.putIfAbsent(host, count);
            if (old != null) {
                count = old;
            }
        }

        // restart counting when the previous failure lies outside the window
        long now = System.currentTimeMillis();
        Long lastFailTime = (Long) lastFailTimes.get(host);
        long windowMillis = getFailureWindow();
        // With a 600000 ms window, a failure at 700000 after one at 0 resets the count, so the
        // increment below yields 1 and triggers a fresh snapshot.
        if (lastFailTime != null && now - lastFailTime > windowMillis) {
            count.set(0);
        }

        int cur = count.incrementAndGet();
        lastFailTimes.put(host, now);
        // Snapshots are taken only on the first failure of a run, so the deltas in canUseDirectIp
        // count from the start of that run.
        if (cur == 1) {
            this.recordSnapshot(host);
        }

    }

    // The sequence is recorded only when a logger config exists, but the shown-key count is always
    // recorded.
    private void recordSnapshot(String host) {
        if (this.appLogger != null && this.appLogger.getAppLogConfig() != null) {
            sequenceSnapshots.put(host, this.appLogger.getAppLogConfig().getSequence());
        }

        timeSnapshots.put(host, AdEvent.shownKeyCount());
    }

    private int getFailureCount(String host) {
        AtomicInteger count = (AtomicInteger) failCounts.get(host);
        return count == null ? 0 : count.get();
    }

    // Requires usable IPs, at least the threshold of failures, an enabled config, and deltas of
    // five or more. For example, threshold 10, 12 failures, sequence 40 to 46 and shown count 20
    // to 24 give false, because 4 is below 5. A missing snapshot counts as 0.
    private boolean canUseDirectIp(String host) {
        if (!hasHostConfig(host)) {
            return false;
        } else if (getFailureCount(host) < this.getFailureThreshold()) {
            return false;
        } else {
            if (this.appLogger != null && this.appLogger.getAppLogConfig() != null) {
                AppLogConfig config = this.appLogger.getAppLogConfig();
                if (!config.isEnabled()) {
                    return false;
                } else {
                    Integer lastSequence = (Integer) sequenceSnapshots.get(host);
                    int sequenceDelta = config.getSequence() - (lastSequence == null ? 0 : lastSequence);
                    if (sequenceDelta < 5) {
                        return false;
                    } else {
                        Integer lastExpo = (Integer) timeSnapshots.get(host);
                        int expoDelta = AdEvent.shownKeyCount() - (lastExpo == null ? 0 : lastExpo);
                        return expoDelta >= 5;
                    }
                }
            } else {
                return false;
            }
        }
    }

    private boolean hasHostConfig(String host) {
        // Goes through getIpAddresses, so a host configured only with IPv6 addresses, or with IPv4
        // disallowed, counts as having no config.
        return this.hostConfig != null && !TextUtils.isEmpty(host) && !this.getIpAddresses(host).isEmpty();
    }

    // A missing config or a non-positive limit falls back to 10 failures.
    private int getFailureThreshold() {
        if (this.hostConfig != null) {
            int limit = this.hostConfig.getFailureLimit();
            if (limit > 0) {
                return limit;
            }
        }

        return 10;
    }

    // A missing config or a non-positive window falls back to 600000 ms, which is ten minutes.
    public long getFailureWindow() {
        if (this.hostConfig != null) {
            long window = this.hostConfig.getWindowMillis();
            if (window > 0L) {
                return window;
            }
        }

        return 600000L;
    }

    // Config entries may be JSON objects or plain strings. Missing priorities default to position
    // plus one, so unprioritized entries keep config order, and the list is returned filtered and
    // sorted.
    public List<IpAddress> getIpAddresses(String host) {
        if (this.hostConfig != null && !TextUtils.isEmpty(host)) {
            JSONArray ipArray = this.hostConfig.getIpConfig(host);
            if (ipArray != null && ipArray.length() != 0) {
                List<IpAddress> ipList = new ArrayList();

                for (int i = 0; i < ipArray.length(); ++i) {
                    Object item = ipArray.opt(i);
                    if (item instanceof JSONObject) {
                        JSONObject obj = (JSONObject) item;
                        String ip = obj.optString("");
                        if (!TextUtils.isEmpty(ip)) {
                            // An explicit family in the entry wins over the colon-based guess.
                            String family = obj.optString("family", this.getIpFamily(ip));
                            int priority = obj.optInt("priority", i + 1);
                            ipList.add(new IpAddress(ip, family, priority));
                        }
                    } else {
                        String ip = ipArray.optString(i);
                        if (!TextUtils.isEmpty(ip)) {
                            ipList.add(new IpAddress(ip, this.getIpFamily(ip), i + 1));
                        }
                    }
                }

                // All empty cases return the shared immutable empty list, so callers must not add
                // to the result.
                if (ipList.isEmpty()) {
                    return Collections.emptyList();
                } else {
                    return this.filterAndSortIps(ipList);
                }
            } else {
                return Collections.emptyList();
            }
        } else {
            return Collections.emptyList();
        }
    }

    // Returns null when the URL, body or address is missing, when the URL has no parsable host, or
    // when no direct_connect service is registered. The request still targets the URL while the
    // address is passed to the service separately.
    public DirectConnectResult directConnect(String url, byte[] body, Map<String, String> headers, String contentType, IpAddress ipAddress) {
        if (!TextUtils.isEmpty(url) && body != null && ipAddress != null && !TextUtils.isEmpty(ipAddress.host)) {
            if (TextUtils.isEmpty(this.getHost2(url))) {
                return null;
            } else {
                Factory2 connect = (Factory2) ConfigHub.get("direct_connect");
                if (connect == null) {
                    return null;
                } else {
                    ConnectResult result = connect.connect(url, body, this.buildHeaders(headers), contentType, ipAddress.host, 10000);
                    // A null reply from the service is wrapped as a failed result carrying an
                    // IllegalStateException, unlike the null returned above for bad input.
                    return result == null ? new DirectConnectResult(false, 0, null, false, null, "error", new IllegalStateException("direct_connect_service_null"), ipAddress) : new DirectConnectResult(result, ipAddress);
                }
            }
        } else {
            return null;
        }
    }

    // Malformed URLs make URI.create throw, which is caught and yields an empty string. A URL
    // without a host can yield null, which the isEmpty checks in callers also treat as empty.
    public String getHost2(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            try {
                URI uri = URI.create(url);
                return uri.getHost();
            } catch (Throwable t) {
                return "";
            }
        }
    }

    // Produces space-separated host, family and then the optional container and request type.
    // ipAddress must be non-null.
    public String formatIpInfo(IpAddress ipAddress, String container, String requestType) {
        StringBuilder builder = new StringBuilder();
        builder.append(ipAddress.host);
        builder.append(" ");
        builder.append(ipAddress.family);
        if (!TextUtils.isEmpty(container)) {
            builder.append(" ");
            builder.append(container);
        }

        if (!TextUtils.isEmpty(requestType)) {
            builder.append(" ");
            builder.append(requestType);
        }

        return builder.toString();
    }

    // Gives the simple class name plus ":" and the message when one exists, such as
    // "SocketTimeoutException:timeout". A null exception yields the default, or an empty string if
    // that is null too.
    public String describeError(Throwable exception, String defaultMessage) {
        if (exception == null) {
            return defaultMessage == null ? "" : defaultMessage;
        } else {
            StringBuilder message = new StringBuilder();
            message.append(exception.getClass().getSimpleName());
            if (!TextUtils.isEmpty(exception.getMessage())) {
                message.append(":").append(exception.getMessage());
            }

            return message.toString();
        }
    }

    // keeps only IPv4 addresses (when allowed) ordered by ascending priority
    private List<IpAddress> filterAndSortIps(List<IpAddress> ipAddresses) {
        // A missing deviceInfo counts as IPv4 allowed. Entries with a family other than "ipv4" are
        // dropped regardless.
        boolean allowIpv4 = this.deviceInfo == null || this.deviceInfo.isIpv4Allowed();
        List<IpAddress> filtered = new ArrayList();
        Iterator i = ipAddresses.iterator();
        while (i.hasNext()) {
            IpAddress ipAddress = (IpAddress) i.next();
            if (ipAddress != null && !TextUtils.isEmpty(ipAddress.host)) {
                if (TextUtils.equals("ipv4", ipAddress.family) && allowIpv4) {
                    filtered.add(ipAddress);
                }
            }
        }

        // Collections.sort is stable, so entries with equal priority keep their config order.
        // Subtraction is safe here for the small positive priorities that defaults produce.
        Collections.sort(filtered, new Comparator<IpAddress>() {
            @Override
            public int compare(IpAddress a, IpAddress b) {
                return comparePriority(a, b);
            }

            public int comparePriority(IpAddress a, IpAddress b) {
                return a.priority - b.priority;
            }
        });
        return filtered;
    }


    // Any colon marks an address as IPv6. Empty input defaults to ipv4.
    private String getIpFamily(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "ipv4";
        } else {
            return ip.contains(":") ? "ipv6" : "ipv4";
        }
    }

    // Copies into a new map so the caller's map is never changed. A caller-supplied User-Agent is
    // kept rather than overwritten.
    private Map<String, String> buildHeaders(Map<String, String> extraHeaders) {
        Map<String, String> headers = new HashMap();
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }

        if (this.deviceInfo != null && !headers.containsKey("User-Agent")) {
            headers.put("User-Agent", this.deviceInfo.getUserAgent(false));
        }

        return headers;
    }

    // Reports a failure as an "exception" event under the applog_failed scene. It does nothing
    // without a logger config, and the retry flag maps to connect_result "success" or "failed".
    // Any exception is swallowed so reporting never disturbs the caller.
    public void reportFailure(String scene, Throwable error, List<EventData> events, String ip, boolean retry) {
        if (this.appLogger != null && this.appLogger.getAppLogConfig() != null) {
            JSONObject event = new JSONObject();
            JSONObject failedObject = new JSONObject();

            try {
                event.put("type", "exception");
                event.put("scene", "applog_failed");
                failedObject.put("bucket", scene);
                if (error != null) {
                    failedObject.put("error_msg", this.describeError(error, error.getMessage()));
                }

                if (!TextUtils.isEmpty(ip)) {
                    failedObject.put("direct_ip", ip);
                }

                failedObject.put("connect_result", retry ? "success" : "failed");
                JSONArray groupArray = this.buildEventArray(events);
                // buildEventArray can return an empty array when no event has a priority name, in
                // which case event_count 0 is still written.
                if (groupArray != null) {
                    failedObject.put("event_count", groupArray.length());
                    failedObject.put("events", groupArray);
                }

                event.put("object", failedObject);
                this.appLogger.getAppLogConfig().reportEvent(event);
            } catch (Throwable t) {
            }

        }
    }

    // Returns null for a null or empty list. Only non-null events whose name is in
    // EventConfig.PriorityEventNames are included, and an event that fails to serialize is skipped
    // alone.
    private JSONArray buildEventArray(List<EventData> events) {
        if (events != null && !events.isEmpty()) {
            JSONArray eventArray = new JSONArray();
            Iterator iterator = events.iterator();

            while (iterator.hasNext()) {
                EventData event = (EventData) iterator.next();
                if (event != null) {
                    String eventName = AppLogUtils.getEventName(event);
                    if (!TextUtils.isEmpty(eventName) && EventConfig.PriorityEventNames.contains(eventName)) {
                        try {
                            JSONObject item = new JSONObject();
                            item.put("event", eventName);
                            JSONObject adInfo = AppLogUtils.getAdInfo(event.getEvent());
                            if (adInfo != null) {
                                item.put("req_id", adInfo.optString("req_id"));
                                item.put("", adInfo.optString(""));
                                item.put("", adInfo.optString(""));
                                item.put("", adInfo.optString(""));
                                item.put("ad_slot_type", adInfo.optInt("ad_slot_type"));
                            }

                            JSONObject extra = AppLogUtils.getEventExtra(event);
                            if (extra != null) {
                                item.put("sdk_event_index", extra.optInt("sdk_event_index"));
                                item.put("sdk_session_id", extra.optString("sdk_session_id"));
                            }

                            eventArray.put(item);
                        } catch (Throwable t) {
                        }
                    }
                }
            }

            return eventArray;
        } else {
            return null;
        }
    }

    // Maps the six standard density values to buckets; any other dpi keeps the initial value.
    public static String getDensityBucket(int densityDpi) {
        String bucket = "";
        switch (densityDpi) {
            case 120:
                bucket = "";
                break;
            case 160:
                bucket = "";
                break;
            case 240:
                bucket = "";
                break;
            case 320:
                bucket = "";
                break;
            case 480:
                bucket = "";
                break;
            case 640:
                bucket = "";
        }

        return bucket;
    }

    public UploadResponse createEventBatch(List<EventData> eventList) {
        UploadResponse result = null;
        return result;
    }


}
