/*
 * Runs network diagnostics and reports the results. diagnoseAsync and diagnoseSync record each
 * request in a bounded history, then use shouldDetect to throttle detection per whitelisted host.
 * When detection is allowed, buildReport gathers device details, connection details, a ping of the
 * local gateway and ping and DNS probes of the chosen hosts into one DiagnosisReport. report
 * flattens that into a map for NetworkLogger. The request history and the per-host next-allowed
 * times are shared across calls on the one instance, and both are cleared whenever the network
 * status changes.
 */
package me.ele.base.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.detect.LimitedQueue;
import anet.channel.entity.ConnInfo;
import anet.channel.request.Request;
import anet.channel.session.HttpSession;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;
import anet.channel.util.Inet64Util;
import anet.channel.util.Utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.log.NetworkLogger;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.ActivityTracker;
import me.ele.base.http.ping.NetworkPinger;
import me.ele.base.network.MtopHelper;
import me.ele.base.network.NetworkConfigManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ProxyUtils;

import org.android.netutil.NetUtils;
import org.android.netutil.PingEntry;
import org.android.netutil.PingResponse;
import org.android.netutil.PingTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

public class NetworkDiagnoser {

    /**
     * Dispatch hook used by the methods below that reference it: when
     * AndroidInstantRuntime.support accepts the method's id, the arguments go to ipc$dispatch, its
     * return value is handed back, and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Log tag for the ALog calls, and also passed to NetworkLogger.error by the nested
     * serializers.
     */
    private static final String TAG = "NetworkDiagnosis";

    /**
     * Capacity of the shared request history queue.
     */
    private final static int MAX_HISTORY_SIZE = 10;

    /**
     * Five minutes in milliseconds, the same span getExpireTime falls back to when no config value
     * is set.
     */
    private static final long CACHE_EXPIRE_TIME_MS = 5 * 60 * 1000;

    /**
     * Hosts that may be diagnosed; getWhitelist lists all five, and the resolve and diagnose
     * helpers pick subsets of them.
     */
    private static final String GUIDE_HOST = "waimai-guide.ele.me";

    private static final String SHOPPING_HOST = "shopping.ele.me";

    private static final String BUY_HOST = "alsc-buy2.ele.me";

    private static final String CDN_HOST = "cube.elemecdn.com";

    private static final String GATEWAY_HOST = "gw.alicdn.com";

    private static final int PING_COUNT = 3;

    /**
     * Lazily created by getInstance on first call and reused afterwards.
     */
    private static NetworkDiagnoser instance;

    /**
     * Per host, the earliest epoch-millis time at which the next automatic detection may run, not
     * the time of the last one; shouldDetect reads and advances it.
     */
    private final Map<String, Long> lastDetectTimes = new ConcurrentHashMap<>();

    /**
     * Recent request URLs and status codes, filled by runDetection and diagnoseSync and attached
     * by reference to each report that buildReport creates.
     */
    private final LimitedQueue<RequestRecord> requestHistory = new LimitedQueue<>(MAX_HISTORY_SIZE);

    private NetworkDiagnoser() {

    }

    /**
     * Returns the single shared diagnoser, creating it the first time it is asked for.
     */
    public static NetworkDiagnoser getInstance() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86756")) {
            return (NetworkDiagnoser) ipChange$iv.ipc$dispatch("86756", new Object[0]);
        }
        if (instance == null) {
            instance = new NetworkDiagnoser();
        }
        return instance;
    }

    /**
     * Network change callback; the reset is pushed to the detect pool, so it does not run on the
     * thread that delivers the status change.
     */
    private void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86885")) {
            ipChange$iv.ipc$dispatch("86885", new Object[]{this, status});
        } else {
            ThreadPoolExecutorFactory.submitDetectTask(() -> this.resetDiagnosisState());
        }
    }

    /**
     * Must be called once for resetDiagnosisState to run on network changes; each call adds
     * another listener.
     */
    public void registerNetworkListener() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86912")) {
            ipChange$iv.ipc$dispatch("86912", new Object[]{this});
        } else {
            NetworkStatusHelper.addStatusChangeListener(status -> NetworkDiagnoser.this.onNetworkStatusChanged(status));
        }
    }

    /**
     * Clearing the next-allowed times lets every host be diagnosed again at once after a network
     * switch, and clearing the history keeps requests from the old network out of new reports.
     */
    private void resetDiagnosisState() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86878")) {
            ipChange$iv.ipc$dispatch("86878", new Object[]{this});
            return;
        }
        requestHistory.clear();
        lastDetectTimes.clear();
    }

    /**
     * Entry point for automatic diagnosis after a request. It returns without work when detection
     * is turned off in AwcnConfig, when the host is blank, or when the host is not whitelisted;
     * otherwise runDetection runs on a NORMAL-priority pool thread, so the caller never blocks on
     * the pings.
     */
    public void diagnoseAsync(String api, String host, String ip, int statusCode, Map<String, String> extraInfo) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86601")) {
            ipChange$iv.ipc$dispatch("86601", new Object[]{this, api, host, ip, Integer.valueOf(statusCode), extraInfo});
        } else if (!AwcnConfig.isNetworkDetectEnable()) {
            ALog.i(TAG, "disable network diagnosis.", null, new Object[0]);
        } else if (StringUtils2.isBlank(host)) {
            ALog.i(TAG, "network diagnosis host is empty.", null, new Object[0]);
        } else if (getWhitelist().contains(host)) {
            ThreadPoolExecutorFactory.submitPriorityTask(() -> {
                this.runDetection(api, statusCode, host, ip, extraInfo);
            }, ThreadPoolExecutorFactory.Priority.NORMAL);
        } else {
            ALog.i(TAG, "network diagnosis host is not in whitelist.", null, new Object[0]);
        }
    }

    /**
     * Records the request, then, only if shouldDetect allows it, builds an AUTO report, logs it
     * and may refresh connection strategies. Any Throwable is logged and swallowed so a failed
     * probe cannot break the pool thread.
     */
    private void runDetection(String api, int statusCode, String host, String ip, Map extraInfo) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86854")) {
            ipChange$iv.ipc$dispatch("86854", new Object[]{this, api, Integer.valueOf(statusCode), host, ip, extraInfo});
            return;
        }
        try {
            // A blank api skips only the history entry; detection is still considered.
            if (!TextUtils.isEmpty(api)) {
                RequestRecord record = new RequestRecord();
                record.url = api;
                record.statusCode = statusCode;
                requestHistory.add(record);
            }
            if (shouldDetect(host, statusCode)) {
                DiagnosisReport result = diagnoseAuto(host, ip, extraInfo);
                report(result, DiagnosisType.AUTO, host, ip);
                refreshStrategyIfNeeded(host, ip, result);
            }
        } catch (Throwable e) {
            ALog.e(TAG, "network detect fail.", null, e, new Object[0]);
        }
    }

    /**
     * Forces a strategy refresh for the host when no IP was supplied and the first host's default
     * ping came out HIGH or MEDIUM. The report from diagnoseAuto holds exactly the one host passed
     * in, so index 0 is that host; buildPingResult never returns null, so defaultPing is always
     * set.
     */
    private static void refreshStrategyIfNeeded(String host, String ip, DiagnosisReport result) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86904")) {
            ipChange$iv.ipc$dispatch("86904", new Object[]{host, ip, result});
            return;
        }
        Quality quality = result.userDiagnosisResults.get(0).defaultPing.quality;
        if (StringUtils2.isBlank(ip) && (quality.equals(Quality.HIGH) || quality.equals(Quality.MEDIUM))) {
            StrategyCenter.getInstance().forceRefreshStrategy(host);
            // Fetches the host's strategy list straight after the forced refresh.
            StrategyCenter.getInstance().getConnStrategyListByHost(host);
        }
    }

    /**
     * Same recording and throttling as runDetection, but runs on the caller's thread and neither
     * reports nor refreshes strategies. Returns null when shouldDetect declines, for example on
     * status 200 or within the expiry window.
     */
    public DiagnosisReport diagnoseSync(String api, String host, String ip, int statusCode, Map<String, String> extraInfo) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86685")) {
            return (DiagnosisReport) ipChange$iv.ipc$dispatch("86685", new Object[]{this, api, host, ip, Integer.valueOf(statusCode), extraInfo});
        }
        if (!TextUtils.isEmpty(api)) {
            RequestRecord record = new RequestRecord();
            record.url = api;
            record.statusCode = statusCode;
            requestHistory.add(record);
        }
        if (shouldDetect(host, statusCode)) {
            return diagnoseAuto(host, ip, extraInfo);
        }
        return null;
    }

    /**
     * Builds a report for a single host with its known IP (which may be blank) and attaches the
     * caller's extra info, which report later merges into the log stat map.
     */
    public DiagnosisReport diagnoseAuto(String host, String ip, Map<String, String> extraInfo) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86703")) {
            return (DiagnosisReport) ipChange$iv.ipc$dispatch("86703", new Object[]{this, host, ip, extraInfo});
        }
        ALog.e(TAG, "[network_diagnosis_auto]start.", null, new Object[0]);
        // A one-entry map lets this path reuse buildReport, which diagnoses every entry of the
        // map.
        ArrayMap<String, String> hostWhitelistIpMap = new ArrayMap<>();
        hostWhitelistIpMap.put(host, ip);
        DiagnosisReport report = buildReport(hostWhitelistIpMap);
        report.extraInfo = extraInfo;
        return report;
    }

    /**
     * Diagnosis started by the user: it probes four whitelisted hosts, each with its first
     * strategy IP, and then runs the configured exception-URL requests. The work is synchronous
     * and can take a long time, because each URL may wait up to 20 seconds.
     */
    public DiagnosisReport diagnoseUser() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86846")) {
            return (DiagnosisReport) ipChange$iv.ipc$dispatch("86846", new Object[]{this});
        }
        ALog.e(TAG, "[network_diagnosis_user]start.", null, new Object[0]);
        DiagnosisReport result = buildReport(resolveWhitelistIps());
        List<ConfigDiagnosis> exceptionList = diagnoseExceptionUrls();
        // remoteConfigDiagnosis is set only when at least one URL was configured, so an empty list
        // never appears in the JSON.
        if (exceptionList.size() > 0) {
            result.remoteConfigDiagnosis = exceptionList;
        }
        return result;
    }

    /**
     * Maps four of the whitelisted hosts (all but the shopping host) to their first known strategy
     * IP, or to "" when none is cached.
     */
    @NonNull
    public static ArrayMap<String, String> resolveWhitelistIps() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86942")) {
            return (ArrayMap) ipChange$iv.ipc$dispatch("86942", new Object[0]);
        }
        ArrayMap<String, String> hostWhitelistIpMap = new ArrayMap<>();
        hostWhitelistIpMap.put(GUIDE_HOST, getFirstIp(GUIDE_HOST));
        hostWhitelistIpMap.put(BUY_HOST, getFirstIp(BUY_HOST));
        hostWhitelistIpMap.put(CDN_HOST, getFirstIp(CDN_HOST));
        hostWhitelistIpMap.put(GATEWAY_HOST, getFirstIp(GATEWAY_HOST));
        return hostWhitelistIpMap;
    }

    /**
     * Reads the strategy list without waiting and returns the IP of its first entry. A null or
     * empty list yields "", which probeHost later treats as no IP given.
     */
    public static String getFirstIp(String host) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86745")) {
            return (String) ipChange$iv.ipc$dispatch("86745", new Object[]{host});
        }
        List<IConnStrategy> strategyList = StrategyCenter.getInstance().getConnStrategyListWithoutWait(host);
        if (strategyList == null || strategyList.size() <= 0) {
            return "";
        }
        return strategyList.remove(0).getIp();
    }

    /**
     * Reports on a NORMAL-priority pool thread; host and IP are passed as empty strings, so an
     * AUTO report sent this way has "NO_IP" and an empty host.
     */
    public void reportAsync(DiagnosisReport report, DiagnosisType type) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86916")) {
            ipChange$iv.ipc$dispatch("86916", new Object[]{this, report, type});
        } else {
            ThreadPoolExecutorFactory.submitPriorityTask(() -> this.reportInternal(report, type), ThreadPoolExecutorFactory.Priority.NORMAL);
        }
    }

    private void reportInternal(DiagnosisReport report, DiagnosisType type) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86893")) {
            ipChange$iv.ipc$dispatch("86893", new Object[]{this, report, type});
        } else {
            report(report, type, "", "");
        }
    }

    /**
     * Sends one diagnosis event: the report body as a map plus a stat map of tags. For AUTO
     * reports the stat map also carries the host, the IP or "NO_IP", the current activity's class
     * name, the api of the newest history entry, and all extraInfo entries, which can overwrite
     * any of those keys.
     */
    public void report(DiagnosisReport report, DiagnosisType type, String host, String ip) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86922")) {
            ipChange$iv.ipc$dispatch("86922", new Object[]{this, report, type, host, ip});
            return;
        }
        ALog.e(TAG, "[network_diagnosis_auto]finish.", null, "result, ", report.toString());
        Map<String, String> stat = new HashMap<>();
        stat.put("DIAGNOSIS_TYPE", type.getValue());
        if (type.equals(DiagnosisType.AUTO)) {
            stat.put("host", host);
            stat.put("ip", StringUtils2.isBlank(ip) ? "NO_IP" : ip);
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null) {
                stat.put("page_name", activity.getClass().getName());
            }
            // Walks the whole queue and keeps the last element the iterator yields, which is the
            // most recently added record.
            RequestRecord request = null;
            LimitedQueue<RequestRecord> requestHistory2 = report.requestHistories;
            if (requestHistory2 != null && requestHistory2.size() > 0) {
                Iterator<RequestRecord> it = requestHistory2.iterator();
                while (it.hasNext()) {
                    request = it.next();
                }
            }
            if (request != null) {
                // getApi returns "" when the URL cannot be parsed, and the isNotBlank check then
                // leaves "api" out of the stats.
                String api = request.getApi();
                if (StringUtils2.isNotBlank(api)) {
                    stat.put("api", api);
                }
            }
            if (report.extraInfo != null) {
                stat.putAll(report.extraInfo);
            }
        }
        // The body comes from toReportMap, which leaves out remoteConfigDiagnosis and extraInfo;
        // extraInfo travels in the stat map instead.
        NetworkLogger.report("diagnosis", new HashMap(toReportMap(report)), stat);
    }

    /**
     * Turns a report into a map of JSON values keyed by section. A missing deviceInfo is rebuilt
     * from the current device, and empty lists are left out. A Throwable stops filling the map,
     * and whatever was already added is still returned.
     */
    public Map<String, Object> toReportMap(DiagnosisReport report) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86669")) {
            return (Map) ipChange$iv.ipc$dispatch("86669", new Object[]{this, report});
        }
        Map<String, Object> result = new HashMap<>();
        DeviceInfo2 deviceInfo = report.deviceInfo;
        NetworkInfo2 networkInfo = report.networkInfo;
        LocalDiagnosis localDiagnosis = report.localDiagnosis;
        List<HostDiagnosis> userDiagnosisResults = report.userDiagnosisResults;
        LimitedQueue<RequestRecord> requestHistories = report.requestHistories;
        try {
            if (deviceInfo == null) {
                deviceInfo = DeviceInfo2.newInstance();
            }
            result.put("deviceInfo", deviceInfo.toJSON());
            if (networkInfo != null) {
                result.put("networkInfo", networkInfo.toJSON());
            }
            if (localDiagnosis != null) {
                result.put("localDiagnosis", localDiagnosis.toJSON());
            }
            if (userDiagnosisResults != null && userDiagnosisResults.size() > 0) {
                result.put("userDiagnosisResults", HostDiagnosis.toJSONArray(userDiagnosisResults));
            }
            if (requestHistories != null && requestHistories.size() > 0) {
                result.put("requestHistories", RequestRecord.toJSONArray(requestHistories));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            NetworkLogger.error(TAG, t.toString());
        }
        return result;
    }

    /**
     * Fills a new report in a fixed order: device info, then connection info and the local gateway
     * ping for the same network status snapshot, then host probes for every entry in the map. The
     * gateway ping and each host's pings block this thread until they finish.
     */
    private DiagnosisReport buildReport(ArrayMap<String, String> hostWhitelistIpMap) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86728")) {
            return (DiagnosisReport) ipChange$iv.ipc$dispatch("86728", new Object[]{this, hostWhitelistIpMap});
        }
        DiagnosisReport report = new DiagnosisReport();
        NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.getStatus();
        report.deviceInfo = DeviceInfo2.newInstance();
        report.networkInfo = collectNetworkInfo(networkStatus);
        report.localDiagnosis = collectLocalDiagnosis(networkStatus);
        report.userDiagnosisResults = diagnoseHosts(hostWhitelistIpMap);
        // The report keeps a reference to the live shared queue rather than a copy, so later adds
        // or a reset also change what this report serializes.
        if (!requestHistory.isEmpty()) {
            report.requestHistories = requestHistory;
        }
        return report;
    }

    /**
     * Collects connection type and subtype for every status. When there is no network, APN,
     * carrier, proxy and IP stack are left null or false.
     */
    public NetworkInfo2 collectNetworkInfo(NetworkStatusHelper.NetworkStatus networkStatus) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86777")) {
            return (NetworkInfo2) ipChange$iv.ipc$dispatch("86777", new Object[]{this, networkStatus});
        }
        NetworkInfo2 networkInfo = new NetworkInfo2();
        networkInfo.status = networkStatus.getType();
        networkInfo.subType = NetworkStatusHelper.getNetworkSubType();
        if (networkStatus != NetworkStatusHelper.NetworkStatus.NO) {
            // APN and carrier are only meaningful on a mobile connection, so they stay null on
            // Wi-Fi.
            if (networkStatus.isMobile()) {
                networkInfo.apn = NetworkStatusHelper.getApn();
                networkInfo.carrier = MtopHelper.getSimOperatorName(AppUtils2.getApplication());
            }
            networkInfo.proxy = ProxyUtils.isProxyEnabled(AppUtils2.getApplication());
            int stackType = Inet64Util.getStackType();
            // Maps the stack type code to a label: 1 gives IPV4_ONLY, 2 IPV6_ONLY, 3
            // IP_DUAL_STACK, and anything else, such as 0, gives IP_STACK_UNKNOWN.
            networkInfo.ipStack = stackType == 1 ? "IPV4_ONLY" : stackType == 2 ? "IPV6_ONLY" : stackType == 3 ? "IP_DUAL_STACK" : "IP_STACK_UNKNOWN";
        }
        return networkInfo;
    }

    /**
     * Pings the next hop toward a fixed public address: the default gateway on Wi-Fi, otherwise
     * the preferred next hop. If that gives no usable result, it falls back to NetworkPinger
     * pinging the fixed address itself. The description is chosen from the resulting quality.
     */
    public LocalDiagnosis collectLocalDiagnosis(NetworkStatusHelper.NetworkStatus networkStatus) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86765")) {
            return (LocalDiagnosis) ipChange$iv.ipc$dispatch("86765", new Object[]{this, networkStatus});
        }
        String gateway = networkStatus.isWifi() ? NetUtils.getDefaultGateway("8.8.8.8") : NetUtils.getPreferNextHop("8.8.8.8", 2);
        // No gateway means no future; awaitPing then returns null and the fallback ping is used.
        Future<PingResponse> gatewayPingFuture = !TextUtils.isEmpty(gateway) ? new PingTask(gateway, 1000, 5, 0, 0).launch() : null;
        LocalDiagnosis localDiagnosis = new LocalDiagnosis();
        PingResponse localResponse = awaitPing(gatewayPingFuture);
        // The gateway result is used only when its response has a local IP string; otherwise the
        // ping goes to the fixed public address.
        PingResult localPingResult = localResponse != null && localResponse.getLocalIPStr() != null ? buildPingResult(localResponse) : NetworkPinger.runPing("ping", 5, 500, 5, 64, "8.8.8.8");
        // defaultIP is always the fixed public address, even when the result came from the gateway
        // ping.
        localDiagnosis.defaultIP = "8.8.8.8";
        localDiagnosis.pingResult = localPingResult;
        localDiagnosis.desc = Quality.getDesc(localPingResult.quality);
        return localDiagnosis;
    }

    /**
     * Diagnoses each entry in map iteration order and skips blank hosts. A null or empty map gives
     * an empty list, never null.
     */
    public List<HostDiagnosis> diagnoseHosts(ArrayMap<String, String> hostWhitelistIpMap) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86830")) {
            return (List) ipChange$iv.ipc$dispatch("86830", new Object[]{this, hostWhitelistIpMap});
        }
        List<HostDiagnosis> result = new ArrayList<>();
        if (hostWhitelistIpMap != null && !hostWhitelistIpMap.isEmpty()) {
            for (Map.Entry<String, String> entry : hostWhitelistIpMap.entrySet()) {
                if (StringUtils2.isNotBlank(entry.getKey())) {
                    result.add(diagnoseHost(entry.getKey(), entry.getValue()));
                }
            }
        }
        return result;
    }

    /**
     * Probes one host and waits for all four of its pings before returning, so hosts in
     * diagnoseHosts are handled one after another.
     */
    public HostDiagnosis diagnoseHost(String host, String ip) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86840")) {
            return (HostDiagnosis) ipChange$iv.ipc$dispatch("86840", new Object[]{this, host, ip});
        }
        return toHostDiagnosis(probeHost(host, ip));
    }

    /**
     * Diagnoses the guide and shopping hosts, each with its first cached strategy IP.
     */
    public List<HostDiagnosis> diagnoseGuideHosts() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86738")) {
            return (List) ipChange$iv.ipc$dispatch("86738", new Object[]{this});
        }
        ArrayMap<String, String> hosts = new ArrayMap<>();
        hosts.put(GUIDE_HOST, getFirstIp(GUIDE_HOST));
        hosts.put(SHOPPING_HOST, getFirstIp(SHOPPING_HOST));
        return diagnoseHosts(hosts);
    }

    /**
     * Diagnoses only the buy host, with its first cached strategy IP.
     */
    public List<HostDiagnosis> diagnoseBuyHosts() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86822")) {
            return (List) ipChange$iv.ipc$dispatch("86822", new Object[]{this});
        }
        ArrayMap<String, String> hosts = new ArrayMap<>();
        hosts.put(BUY_HOST, getFirstIp(BUY_HOST));
        return diagnoseHosts(hosts);
    }

    /**
     * Diagnoses the CDN and gateway hosts, each with its first cached strategy IP.
     */
    public List<HostDiagnosis> diagnoseCdnHosts() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86709")) {
            return (List) ipChange$iv.ipc$dispatch("86709", new Object[]{this});
        }
        ArrayMap<String, String> hosts = new ArrayMap<>();
        hosts.put(CDN_HOST, getFirstIp(CDN_HOST));
        hosts.put(GATEWAY_HOST, getFirstIp(GATEWAY_HOST));
        return diagnoseHosts(hosts);
    }

    /**
     * Returns the live shared queue itself, so callers see later additions and a reset clearing
     * it.
     */
    public LimitedQueue<RequestRecord> getRequestHistory() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86807")) {
            return (LimitedQueue) ipChange$iv.ipc$dispatch("86807", new Object[]{this});
        }
        return requestHistory;
    }

    /**
     * Issues a GET to each non-blank URL from AwcnConfig, one at a time, and records status,
     * message and elapsed time. Each request waits up to 20 seconds; on timeout the entry is still
     * added, with its fields left at defaults (null URL, status 0).
     */
    public List<ConfigDiagnosis> diagnoseExceptionUrls() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86816")) {
            return (List) ipChange$iv.ipc$dispatch("86816", new Object[]{this});
        }
        final List<ConfigDiagnosis> result = new ArrayList<>();
        for (final String url : AwcnConfig.getExceptionDetectUrl()) {
            if (StringUtils2.isNotBlank(url)) {
                HttpUrl parse = HttpUrl.parse(url);
                final ConfigDiagnosis configDiagnosis = new ConfigDiagnosis();
                // The latch turns the callback-based request into a blocking call; onFinish
                // releases it once the request finishes.
                final CountDownLatch latch = new CountDownLatch(1);
                Request build = new Request.Builder().setUrl(parse).setMethod("GET").build();
                final long startTime = System.currentTimeMillis();
                // A new session per URL, tagged "exceptionDetect", connects to the URL's own host.
                new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(parse.host(), "exceptionDetect", null)).request(build, new RequestCb() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // anet.channel.RequestCb
                    public void onDataReceive(ByteArray data, boolean isComplete) {
                        IpChange ipChange$iv = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange$iv, "87119")) {
                            ipChange$iv.ipc$dispatch("87119", new Object[]{this, data, Boolean.valueOf(isComplete)});
                        }
                    }

                    @Override // anet.channel.RequestCb
                    public void onResponseCode(int code, Map<String, List<String>> headers) {
                        IpChange ipChange$iv = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange$iv, "87143")) {
                            ipChange$iv.ipc$dispatch("87143", new Object[]{this, Integer.valueOf(code), headers});
                        }
                    }

                    @Override // anet.channel.RequestCb
                    public void onFinish(int code, String message, RequestStatistic requestStatistic) {
                        IpChange ipChange$iv = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange$iv, "87132")) {
                            ipChange$iv.ipc$dispatch("87132", new Object[]{this, Integer.valueOf(code), message, requestStatistic});
                            return;
                        }
                        // Elapsed time is measured from just before the session was created until
                        // the callback runs, so it includes connection setup.
                        long requestTime = System.currentTimeMillis() - startTime;
                        ConfigDiagnosis diagnosis = configDiagnosis;
                        diagnosis.url = url;
                        diagnosis.statusCode = code;
                        diagnosis.errorMsg = message;
                        diagnosis.requestTime = requestTime;
                        latch.countDown();
                    }
                });
                try {
                    // Interruption or any other exception is only printed, and the possibly empty
                    // result is still added below.
                    latch.await(20000, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.add(configDiagnosis);
            }
        }
        return result;
    }

    /**
     * Resolves the host through system DNS and timing it, picks an IP to ping, and starts four
     * concurrent pings without waiting for them; toHostDiagnosis collects the results.
     */
    private HostProbe probeHost(String host, String ip) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86615")) {
            return (HostProbe) ipChange$iv.ipc$dispatch("86615", new Object[]{this, host, ip});
        }
        HostProbe hostProbe = new HostProbe();
        hostProbe.host = host;
        try {
            long dnsStartTime = System.currentTimeMillis();
            // On UnknownHostException, localIp stays null and dnsTime stays 0.
            hostProbe.localIp = PrivacyApi.getHostAddress(InetAddress.getByName(host));
            hostProbe.dnsTime = System.currentTimeMillis() - dnsStartTime;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // Uses the caller's IP when given; otherwise it uses the first strategy from
        // StrategyCenter, which may wait for strategies, unlike getFirstIp.
        if (!TextUtils.isEmpty(ip)) {
            hostProbe.currentIp = ip;
        } else {
            List<IConnStrategy> strategies = StrategyCenter.getInstance().getConnStrategyListByHost(host);
            if (strategies != null && !strategies.isEmpty()) {
                hostProbe.currentIp = strategies.get(0).getIp();
            }
        }
        // Ping target preference: currentIp, then the DNS answer. If both are empty, no futures
        // are started and all four ping results come out POOR with a success rate of "0".
        String pingIp = !TextUtils.isEmpty(hostProbe.currentIp) ? hostProbe.currentIp : hostProbe.localIp;
        if (!TextUtils.isEmpty(pingIp)) {
            // Fourth arguments 0, 972, 1172 and 1432; each non-zero value plus 28 equals the
            // number in its future's field name.
            hostProbe.defaultFuture = new PingTask(pingIp, 500, 3, 0, 64).launch();
            hostProbe.mtu1000Future = new PingTask(pingIp, 500, 3, 972, 64).launch();
            hostProbe.mtu1200Future = new PingTask(pingIp, 500, 3, 1172, 64).launch();
            hostProbe.mtu1460Future = new PingTask(pingIp, 500, 3, 1432, 64).launch();
        }
        return hostProbe;
    }

    /**
     * Waits on each of the probe's four futures in turn and converts each into a PingResult. A
     * null probe gives an empty HostDiagnosis whose ping fields are null.
     */
    private HostDiagnosis toHostDiagnosis(HostProbe hostProbe) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86800")) {
            return (HostDiagnosis) ipChange$iv.ipc$dispatch("86800", new Object[]{this, hostProbe});
        }
        HostDiagnosis hostDiagnosis = new HostDiagnosis();
        if (hostProbe == null) {
            return hostDiagnosis;
        }
        hostDiagnosis.host = hostProbe.host;
        hostDiagnosis.currentIp = hostProbe.currentIp;
        hostDiagnosis.localIp = hostProbe.localIp;
        hostDiagnosis.dnsTime = hostProbe.dnsTime;
        hostDiagnosis.defaultPing = buildPingResult(awaitPing(hostProbe.defaultFuture));
        hostDiagnosis.mtu1000Ping = buildPingResult(awaitPing(hostProbe.mtu1000Future));
        hostDiagnosis.mtu1200Ping = buildPingResult(awaitPing(hostProbe.mtu1200Future));
        hostDiagnosis.mtu1460Ping = buildPingResult(awaitPing(hostProbe.mtu1460Future));
        return hostDiagnosis;
    }

    /**
     * Blocks with no timeout until the ping completes. A null future, or any exception from get,
     * yields null, which buildPingResult turns into a POOR result.
     */
    private PingResponse awaitPing(Future<PingResponse> future) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86792")) {
            return (PingResponse) ipChange$iv.ipc$dispatch("86792", new Object[]{this, future});
        }
        PingResponse resp = null;
        if (future == null) {
            return null;
        }
        try {
            resp = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Decides whether automatic detection runs now, and if it does, pushes the host's next allowed
     * time forward. Example with the default expiry: first failure for a whitelisted host with
     * status 500 at time T stores T+300000 and returns true; another 500 at T+1000 returns false
     * because T+1000 < T+300000; after T+300000 it runs again.
     */
    private boolean shouldDetect(String host, int statusCode) {
        Long lastTime;
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86932")) {
            return ((Boolean) ipChange$iv.ipc$dispatch("86932", new Object[]{this, host, Integer.valueOf(statusCode)})).booleanValue();
        }
        // A first-seen host gets 0, which lets its first detection through at once.
        if (!lastDetectTimes.containsKey(host)) {
            lastDetectTimes.put(host, 0L);
        }
        Long l = lastDetectTimes.get(host);
        if (l == null) {
            lastTime = 0L;
        } else {
            lastTime = l;
        }
        // Without a network no detection runs, and the stored time is left untouched.
        if (NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO) {
            ALog.e(TAG, "no network", null, new Object[0]);
            return false;
        }
        long now = System.currentTimeMillis();
        if (now < lastTime.longValue()) {
            return false;
        }
        if (!getWhitelist().contains(host)) {
            return false;
        }
        // A successful response never triggers detection and does not consume the throttle window.
        if (statusCode == 200) {
            return false;
        }
        lastDetectTimes.put(host, Long.valueOf(getExpireTime() + now));
        return true;
    }

    /**
     * Throttle window in milliseconds from the config key "diagnosis_expired_time", defaulting to
     * 300000 (five minutes).
     */
    private static long getExpireTime() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86722")) {
            return ((Long) ipChange$iv.ipc$dispatch("86722", new Object[0])).longValue();
        }
        return NetworkConfigManager.getLong("diagnosis_expired_time", Long.valueOf(300000L));
    }

    /**
     * Builds a fresh list of the five diagnosable hosts on every call; diagnoseAsync and
     * shouldDetect both check membership in it.
     */
    private static List<String> getWhitelist() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86626")) {
            return (List) ipChange$iv.ipc$dispatch("86626", new Object[0]);
        }
        List<String> collectHosts = new ArrayList<>();
        collectHosts.add(GUIDE_HOST);
        collectHosts.add(SHOPPING_HOST);
        collectHosts.add(BUY_HOST);
        collectHosts.add(CDN_HOST);
        collectHosts.add(GATEWAY_HOST);
        return collectHosts;
    }

    /**
     * Summarizes a ping response: average RTT over all entries, success percentage and a quality
     * grade. Example: three entries with RTT 50, 120 and 130, all successful, give an average of
     * 100 and a success rate of 100%, so quality is MEDIUM. Two of three successful gives a
     * success rate of about 0.667, which is POOR whatever the RTT.
     */
    @NonNull
    private static PingResult buildPingResult(PingResponse resp) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86805")) {
            return (PingResult) ipChange$iv.ipc$dispatch("86805", new Object[]{resp});
        }
        PingResult result = new PingResult();
        StringBuilder sb = new StringBuilder();
        double sumTime = 0.0d;
        double successRate = 0.0d;
        int count = 0;
        // A null response leaves result null, average 0 and success rate 0, which grades as POOR.
        if (resp != null) {
            for (PingEntry pingResp : resp.getResults()) {
                sumTime += pingResp.rtt;
                sb.append("icmp_seq=");
                sb.append(pingResp.seq);
                sb.append(",");
                sb.append("ttl=");
                // The TTL shown in each entry's text is the constant 64, not a value read from the
                // reply.
                sb.append(64);
                sb.append(",");
                sb.append("time=");
                sb.append(pingResp.rtt);
                sb.append(";");
            }
            result.result = sb.toString();
            count = resp.getSuccessCnt();
            // Both averages divide by the number of entries; an empty results array would give NaN
            // here.
            sumTime /= (double) resp.getResults().length;
            successRate = ((double) count) / ((double) resp.getResults().length);
        }
        result.avgRtt = NetworkPinger.roundTo3Places(sumTime);
        // Zero successes are written as "0" with no percent sign; any other count is rounded to
        // three places and given a "%" suffix.
        if (count == 0) {
            result.successRate = "0";
        } else {
            result.successRate = NetworkPinger.roundTo3Places(successRate * 100.0d) + "%";
        }
        // Loss comes first: any success rate under 1.0 is POOR. Otherwise an average of 200 ms or
        // more is LOW, 100 to under 200 is MEDIUM, and under 100 is HIGH.
        Quality quality = Quality.HIGH;
        if (successRate < 1.0d) {
            quality = Quality.POOR;
        } else if (sumTime >= 200.0d) {
            quality = Quality.LOW;
        } else if (sumTime >= 100.0d) {
            quality = Quality.MEDIUM;
        }
        result.quality = quality;
        return result;
    }

    /**
     * Ping quality grades; each value string equals the constant's name and is what
     * PingResult.toJSON writes.
     */
    public enum Quality {
        HIGH("HIGH"),
        MEDIUM("MEDIUM"),
        LOW("LOW"),
        POOR("POOR");

        final String value;

        private Quality(String v2) {
            this.value = v2;
        }

        /**
         * LOW and POOR map to a Chinese user-facing message advising a switch to another network;
         * HIGH, MEDIUM and null map to a short "network is good" text.
         */
        public static String getDesc(Quality quality) {
            if (quality == LOW || quality == POOR) {
                return "当前网络不太稳定，建议您切换网络，以获取更好的使用体验。";
            }
            return "网络较好";
        }
    }

    /**
     * Summary of one ping run, filled by buildPingResult; avgRtt is in the same units as the ping
     * entries' rtt.
     */
    public static class PingResult implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public Double avgRtt;
        public Quality quality;
        public String result;
        public String successRate;

        /**
         * A null quality throws inside the try, and the object is returned with only the fields
         * put before it.
         */
        public JSONObject toJSON() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86001")) {
                return (JSONObject) ipChange$iv.ipc$dispatch("86001", new Object[]{this});
            }
            JSONObject object = new JSONObject();
            try {
                object.put("result", this.result);
                object.put("avgRtt", this.avgRtt);
                object.put("successRate", this.successRate);
                object.put("quality", this.quality.value);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return object;
        }

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86011")) {
                return (String) ipChange$iv.ipc$dispatch("86011", new Object[]{this});
            }
            return toJSON().toString();
        }
    }

    /**
     * Aggregate of one diagnosis run. Every section is optional, and both toJSON and toReportMap
     * skip null or empty sections.
     */
    public static class DiagnosisReport implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public DeviceInfo2 deviceInfo;
        public Map<String, String> extraInfo;
        public LocalDiagnosis localDiagnosis;
        public NetworkInfo2 networkInfo;
        public List<ConfigDiagnosis> remoteConfigDiagnosis;
        public LimitedQueue<RequestRecord> requestHistories;
        public List<HostDiagnosis> userDiagnosisResults;

        /**
         * Unlike toReportMap, this form also includes remoteConfigDiagnosis and extraInfo.
         */
        public JSONObject toJSON() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86376")) {
                return (JSONObject) ipChange$iv.ipc$dispatch("86376", new Object[]{this});
            }
            JSONObject object = new JSONObject();
            try {
                // Serializing a report without device info fills it in on the report itself,
                // stamped with the current time.
                if (this.deviceInfo == null) {
                    this.deviceInfo = DeviceInfo2.newInstance();
                }
                object.put("deviceInfo", this.deviceInfo.toJSON());
                if (this.networkInfo != null) {
                    object.put("networkInfo", this.networkInfo.toJSON());
                }
                if (this.localDiagnosis != null) {
                    object.put("localDiagnosis", this.localDiagnosis.toJSON());
                }
                if (this.userDiagnosisResults != null && this.userDiagnosisResults.size() > 0) {
                    object.put("userDiagnosisResults", HostDiagnosis.toJSONArray(this.userDiagnosisResults));
                }
                if (this.requestHistories != null && this.requestHistories.size() > 0) {
                    object.put("requestHistories", RequestRecord.toJSONArray(this.requestHistories));
                }
                if (this.remoteConfigDiagnosis != null && this.remoteConfigDiagnosis.size() > 0) {
                    object.put("remoteConfigDiagnosis", ConfigDiagnosis.toJSONArray(this.remoteConfigDiagnosis));
                }
                if (this.extraInfo != null && this.extraInfo.size() > 0) {
                    object.put("extraInfo", MtopHelper.mapToJson(this.extraInfo));
                }
            } catch (Throwable t) {
                t.printStackTrace();
                NetworkLogger.error(NetworkDiagnoser.TAG, t.toString());
            }
            return object;
        }

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86379")) {
                return (String) ipChange$iv.ipc$dispatch("86379", new Object[]{this});
            }
            return toJSON().toString();
        }
    }

    /**
     * Device and app description captured at the moment newInstance runs.
     */
    public static class DeviceInfo2 implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public String appVersion;
        public String brand;
        public String harmonyVersion;
        public String model;
        public String osVersion;
        public String sdkVersion;
        public String time;

        /**
         * Timestamp uses the default locale and time zone at second precision; brand falls back to
         * the manufacturer when the brand is blank; harmonyVersion is only set on HarmonyOS and
         * stays null otherwise.
         */
        public static DeviceInfo2 newInstance() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86384")) {
                return (DeviceInfo2) ipChange$iv.ipc$dispatch("86384", new Object[0]);
            }
            DeviceInfo2 deviceInfo = new DeviceInfo2();
            String time2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            String brand2 = StringUtils2.isBlank(Build.BRAND) ? Build.MANUFACTURER : Build.BRAND;
            String model2 = Build.MODEL;
            String osVersion2 = "Android " + Build.VERSION.RELEASE;
            String appVersion2 = AppUtils2.getVersionName(AppUtils2.getApplication());
            String sdkVersion2 = "SDK " + Build.VERSION.SDK_INT;
            deviceInfo.time = time2;
            deviceInfo.brand = brand2;
            deviceInfo.model = model2;
            deviceInfo.osVersion = osVersion2;
            deviceInfo.appVersion = appVersion2;
            deviceInfo.sdkVersion = sdkVersion2;
            if (Utils.isHarmonyOS()) {
                deviceInfo.harmonyVersion = Utils.getHarmonyVersion();
            }
            return deviceInfo;
        }

        /**
         * Writes all seven fields; null fields are left out of the JSON, as JSONObject.put removes
         * a key for a null value.
         */
        public JSONObject toJSON() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86387")) {
                return (JSONObject) ipChange$iv.ipc$dispatch("86387", new Object[]{this});
            }
            JSONObject object = new JSONObject();
            try {
                object.put("time", this.time);
                object.put("brand", this.brand);
                object.put("model", this.model);
                object.put("osVersion", this.osVersion);
                object.put("appVersion", this.appVersion);
                object.put("sdkVersion", this.sdkVersion);
                object.put("harmonyVersion", this.harmonyVersion);
            } catch (Throwable t) {
                t.printStackTrace();
                NetworkLogger.error(NetworkDiagnoser.TAG, t.toString());
            }
            return object;
        }

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86391")) {
                return (String) ipChange$iv.ipc$dispatch("86391", new Object[]{this});
            }
            return toJSON().toString();
        }
    }

    /**
     * Connection snapshot built by collectNetworkInfo; with no network only status and subType are
     * filled.
     */
    public static class NetworkInfo2 implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public String apn;
        public String carrier;
        public String ipStack;
        public boolean proxy;
        public String status;
        public String subType;

        public JSONObject toJSON() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86568")) {
                return (JSONObject) ipChange$iv.ipc$dispatch("86568", new Object[]{this});
            }
            JSONObject object = new JSONObject();
            try {
                object.put("status", this.status);
                object.put("subType", this.subType);
                object.put("apn", this.apn);
                object.put("carrier", this.carrier);
                // proxy is written as Chinese text: one string saying a VPN or proxy app is
                // connected, another meaning "none".
                object.put("proxy", this.proxy ? "VPN或代理软件已连接" : "无");
                object.put("ipStack", this.ipStack);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return object;
        }

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86581")) {
                return (String) ipChange$iv.ipc$dispatch("86581", new Object[]{this});
            }
            // Pretty-prints with an indent of 2, falling back to compact output if that throws.
            try {
                return toJSON().toString(2);
            } catch (JSONException e) {
                e.printStackTrace();
                return toJSON().toString();
            }
        }
    }

    /**
     * Result of the local next-hop ping, or of the fallback ping when the gateway gave nothing
     * usable.
     */
    public static class LocalDiagnosis implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public String defaultIP;
        public String desc;
        public PingResult pingResult;

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86990")) {
                return (String) ipChange$iv.ipc$dispatch("86990", new Object[]{this});
            }
            return toJSON().toString();
        }

        /**
         * Flattens the PingResult fields into this object; a null pingResult throws inside the
         * try, leaving only defaultIP.
         */
        public JSONObject toJSON() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86971")) {
                return (JSONObject) ipChange$iv.ipc$dispatch("86971", new Object[]{this});
            }
            JSONObject object = new JSONObject();
            try {
                object.put("defaultIP", this.defaultIP);
                object.put("result", this.pingResult.result);
                object.put("avgRtt", this.pingResult.avgRtt);
                object.put("successRate", this.pingResult.successRate);
                object.put("quality", this.pingResult.quality);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return object;
        }
    }

    /**
     * Per-host probe outcome: DNS answer and time, the IP that was pinged or supplied, and the
     * ping results.
     */
    public static class HostDiagnosis implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public String currentIp;
        public PingResult defaultPing;
        public long dnsTime;
        public String host;
        public String localIp;
        /**
         * The three MTU ping results are filled by toHostDiagnosis but never written by toJSON.
         */
        @Deprecated
        public PingResult mtu1000Ping;
        @Deprecated
        public PingResult mtu1200Ping;
        @Deprecated
        public PingResult mtu1460Ping;

        /**
         * Only the default ping is serialized, nested under "ping"; a null defaultPing stops the
         * fields after dnsTime from being added.
         */
        @NonNull
        public JSONObject toJSON() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "87158")) {
                return (JSONObject) ipChange$iv.ipc$dispatch("87158", new Object[]{this});
            }
            JSONObject object = new JSONObject();
            try {
                object.put("host", this.host);
                object.put("localIp", this.localIp);
                object.put("currentIp", this.currentIp);
                object.put("dnsTime", this.dnsTime);
                object.put("ping", this.defaultPing.toJSON());
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return object;
        }

        /**
         * Serializes in list order; the list must not be null.
         */
        public static JSONArray toJSONArray(@NonNull List<HostDiagnosis> hostDiagnosisList) {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "87168")) {
                return (JSONArray) ipChange$iv.ipc$dispatch("87168", new Object[]{hostDiagnosisList});
            }
            JSONArray depJSONArray = new JSONArray();
            for (HostDiagnosis diagnosis : hostDiagnosisList) {
                depJSONArray.put(diagnosis.toJSON());
            }
            return depJSONArray;
        }

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "87176")) {
                return (String) ipChange$iv.ipc$dispatch("87176", new Object[]{this});
            }
            return toJSON().toString();
        }
    }

    /**
     * Outcome of one exception-URL request; onFinish in diagnoseExceptionUrls fills the fields,
     * which are left at defaults if it never runs within the wait.
     */
    public static class ConfigDiagnosis implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        String errorMsg;
        long requestTime;
        int statusCode;
        String url;

        @NonNull
        public JSONObject toJSON() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "85937")) {
                return (JSONObject) ipChange$iv.ipc$dispatch("85937", new Object[]{this});
            }
            JSONObject object = new JSONObject();
            try {
                object.put("url", this.url);
                object.put("statusCode", this.statusCode);
                object.put("errorMsg", this.errorMsg);
                object.put("requestTime", this.requestTime);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return object;
        }

        /**
         * Serializes in list order; a null list throws.
         */
        public static JSONArray toJSONArray(List<ConfigDiagnosis> hostDiagnosisList) {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "85950")) {
                return (JSONArray) ipChange$iv.ipc$dispatch("85950", new Object[]{hostDiagnosisList});
            }
            JSONArray depJSONArray = new JSONArray();
            for (ConfigDiagnosis diagnosis : hostDiagnosisList) {
                depJSONArray.put(diagnosis.toJSON());
            }
            return depJSONArray;
        }

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "85958")) {
                return (String) ipChange$iv.ipc$dispatch("85958", new Object[]{this});
            }
            return toJSON().toString();
        }
    }

    /**
     * In-flight state between probeHost and toHostDiagnosis: DNS data plus the four pending ping
     * futures, which stay null when there was no IP to ping.
     */
    private static class HostProbe implements Serializable {
        String currentIp;
        Future<PingResponse> defaultFuture;
        long dnsTime;
        String host;
        String localIp;
        Future<PingResponse> mtu1000Future;
        Future<PingResponse> mtu1200Future;
        Future<PingResponse> mtu1460Future;
    }

    /**
     * One request entry in the shared history: the full URL and the HTTP status code.
     */
    public static class RequestRecord implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        int statusCode;
        String url;

        /**
         * Returns the third segment of the URL path split on "/". For a path "/gw/foo.bar/1.0" the
         * split gives "", "gw", "foo.bar", "1.0", so the result is "foo.bar". An unparsable URL or
         * a path that is too short gives "".
         */
        public String getApi() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86409")) {
                return (String) ipChange$iv.ipc$dispatch("86409", new Object[]{this});
            }
            try {
                String[] split = HttpUrl.parse(this.url).path().split("/");
                return split[2];
            } catch (Throwable t) {
                return "";
            }
        }

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86548")) {
                return (String) ipChange$iv.ipc$dispatch("86548", new Object[]{this});
            }
            return toJSON().toString();
        }

        public JSONObject toJSON() {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86533")) {
                return (JSONObject) ipChange$iv.ipc$dispatch("86533", new Object[]{this});
            }
            JSONObject object = new JSONObject();
            try {
                object.put("url", this.url);
                object.put("statusCode", this.statusCode);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return object;
        }

        /**
         * Serializes the queue in its iteration order.
         */
        public static JSONArray toJSONArray(LimitedQueue<RequestRecord> requestHistory) {
            IpChange ipChange$iv = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$iv, "86544")) {
                return (JSONArray) ipChange$iv.ipc$dispatch("86544", new Object[]{requestHistory});
            }
            JSONArray requestHistoryArray = new JSONArray();
            for (RequestRecord record : requestHistory) {
                requestHistoryArray.put(record.toJSON());
            }
            return requestHistoryArray;
        }
    }

    /**
     * Source of a diagnosis; report adds host, IP, page and request tags only for AUTO.
     */
    public enum DiagnosisType {
        USER("USER"),
        AUTO("AUTO");
        
        private final String value;

        private DiagnosisType(String value2) {
            this.value = value2;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Opens the diagnosis screen with the entrance label as an extra. The activity class is looked
     * up by name at run time, so if it is absent the stack trace is printed and nothing opens.
     */
    public static void launchDiagnosisActivity(Context context, String entrance) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "86639")) {
            ipChange$iv.ipc$dispatch("86639", new Object[]{context, entrance});
            return;
        }
        try {
            Intent intent = new Intent(context, Class.forName("me.ele.application.ui.diagnosis.NetworkDiagnosisActivity"));
            intent.putExtra("entrance", entrance);
            // startActivity is called on whatever context is passed; a non-activity context may
            // need FLAG_ACTIVITY_NEW_TASK, which is not set here.
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
