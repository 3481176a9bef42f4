/*
 * Collects network diagnostics for a fixed set of app hosts and logs them through NetworkLog.
 * Failed requests enter through detectAsync or diagnoseRequest, which record the URL in a shared
 * history and then pass a per-host throttle in shouldDiagnose. buildReport then gathers device
 * info, network type, a ping to a local gateway or next hop, and DNS plus ping probes of each
 * host. diagnoseUser probes every default host and also fetches remotely configured URLs. Once
 * registerStatusListener has run, the history and the throttle map are shared by the singleton and
 * cleared on each network change; report building blocks on pings and HTTP calls, so the async
 * entry points run it on ThreadPoolExecutorFactory tasks.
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

import me.ele.base.ActivityTracker;
import me.ele.base.network.MtopInitializer;
import me.ele.base.network.NetworkConfigManager;
import me.ele.base.http.ping.LaunchTaskConfig;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.NetworkProxyUtils;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;

import org.android.netutil.NetUtils;
import org.android.netutil.PingEntry;
import org.android.netutil.PingResponse;
import org.android.netutil.PingTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

public class NetworkDiagnosis {
    private static final String TAG = "NetworkDiagnosis";
    /**
     * Limit given to the history queue; report sends the api of the last entry in that queue.
     */
    private static final int MAX_HISTORY_SIZE = 10;
    /**
     * Default throttle window of 300000 ms, which is five minutes per host; the remote config key
     * diagnosis_expired_time can replace it.
     */
    private static final long DEFAULT_EXPIRED_TIME = 5 * 60 * 1000;
    private static final String WAIMAI_GUIDE_HOST = "waimai-guide.ele.me";
    private static final String SHOPPING_HOST = "shopping.ele.me";
    private static final String ALSC_BUY_HOST = "alsc-buy2.ele.me";
    private static final String CUBE_HOST = "cube.elemecdn.com";
    private static final String ALICDN_HOST = "gw.alicdn.com";

    /**
     * Maps each host to the earliest wall-clock time at which it may be diagnosed again, not the
     * time of its last run; 0 means it may be diagnosed now.
     */
    private final Map<String, Long> lastDetectTimes = new ConcurrentHashMap<>();
    /**
     * buildReport stores this same queue object in each report rather than a copy, so reports see
     * later additions and clears.
     */
    private final LimitedQueue<RequestHistory> requestHistories = new LimitedQueue<>(MAX_HISTORY_SIZE);
    private static NetworkDiagnosis instance;

    private NetworkDiagnosis() {
    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static NetworkDiagnosis getInstance() {
        if (instance == null) {
            instance = new NetworkDiagnosis();
        }
        return instance;
    }

    private void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
        // Clearing on the detect pool gives a new network a fresh throttle and an empty history,
        // so the first failure after a switch is diagnosed even inside the old window.
        ThreadPoolExecutorFactory.submitDetectTask(() -> clearCaches());
    }

    /**
     * Until this is called, network changes leave the history and the throttle map untouched.
     */
    public void registerStatusListener() {
        NetworkStatusHelper.addStatusChangeListener(status -> onNetworkStatusChanged(status));
    }

    private void clearCaches() {
        requestHistories.clear();
        lastDetectTimes.clear();
    }

    /**
     * Runs cheap gates on the caller's thread: the feature switch, a blank host and the whitelist.
     * Only then is the blocking work submitted; shouldDiagnose checks the whitelist again on the
     * worker.
     */
    public void detectAsync(String url, String host, String connectType, int errorCode, Map<String, String> extraMap) {
        if (!AwcnConfig.isNetworkDetectEnable()) {
            ALog.i(TAG, "disable network diagnosis.", null);
            return;
        }

        if (StringUtils2.isBlank(host)) {
            ALog.i(TAG, "network diagnosis host is empty.", null);
            return;
        }

        if (!getWhitelist().contains(host)) {
            ALog.i(TAG, "network diagnosis host is not in whitelist.", null);
            return;
        }

        // errorCode becomes the httpCode argument, so a value of 200 is recorded in the history
        // but never diagnosed.
        ThreadPoolExecutorFactory.submitPriorityTask(() -> recordAndDiagnose(url, errorCode, host, connectType, extraMap), ThreadPoolExecutorFactory.Priority.NORMAL);
    }

    /**
     * Runs on a worker thread. The history entry is added before the throttle check, so throttled
     * and successful requests still appear in later reports. Any exception is logged and swallowed
     * here.
     */
    private void recordAndDiagnose(String url, int httpCode, String host, String connectType, Map extraMap) {
        try {
            if (!TextUtils.isEmpty(url)) {
                RequestHistory requestHistory = new RequestHistory();
                requestHistory.url = url;
                requestHistory.statusCode = httpCode;
                requestHistories.add(requestHistory);
            }

            if (!shouldDiagnose(host, httpCode)) {
                return;
            }

            DiagnosisReport report = diagnoseAuto(host, connectType, extraMap);
            report(report, DiagnosisType.AUTO, host, connectType);
            // Runs after reporting, so the logged report shows the state from before any strategy
            // refresh.
            refreshStrategyIfPoor(host, connectType, report);
        } catch (Throwable e) {
            ALog.e(TAG, "network detect fail.", null, e);
        }
    }

    /**
     * Reads only the first host result; diagnoseAuto always builds a one-entry host map, so for a
     * non-blank host the list holds exactly that host. Strategies are force-refreshed only when no
     * connect type was given and the default ping rated HIGH or MEDIUM, for example all replies
     * back with a 150 ms average. LOW and POOR leave the strategies untouched.
     */
    private static void refreshStrategyIfPoor(String host, String connectType, DiagnosisReport report) {
        HostDiagnosisResult result = report.userDiagnosisResults.get(0);
        Quality quality = result.defaultPing.quality;
        if (StringUtils2.isBlank(connectType) && (quality.equals(Quality.HIGH) || quality.equals(Quality.MEDIUM))) {
            StrategyCenter.getInstance().forceRefreshStrategy(host);
            StrategyCenter.getInstance().getConnStrategyListByHost(host);
        }
    }

    /**
     * Synchronous counterpart to recordAndDiagnose with the same history and throttle rules. It
     * returns the report instead of logging it, and returns null when throttled, offline, not
     * whitelisted or when errorCode is 200. It blocks the caller for the whole probe.
     */
    public DiagnosisReport diagnoseRequest(String url, String host, String connectType, int errorCode, Map<String, String> extraMap) {
        if (!TextUtils.isEmpty(url)) {
            RequestHistory requestHistory = new RequestHistory();
            requestHistory.url = url;
            requestHistory.statusCode = errorCode;
            requestHistories.add(requestHistory);
        }

        if (!shouldDiagnose(host, errorCode)) {
            return null;
        }

        return diagnoseAuto(host, connectType, extraMap);
    }


    /**
     * The connectType value becomes the preferred IP in probeHost, so passing an IP pins the pings
     * to that address. A blank value falls back to the strategy list.
     */
    public DiagnosisReport diagnoseAuto(String host, String connectType, Map<String, String> extra) {
        ALog.e(TAG, "[network_diagnosis_auto]start.", null);
        ArrayMap<String, String> hostMap = new ArrayMap<>();
        hostMap.put(host, connectType);
        DiagnosisReport report = buildReport(hostMap);
        // Extra data is attached after the report is built; for AUTO reports, report merges it
        // into the log params.
        report.extraInfo = extra;
        return report;
    }


    /**
     * Probes the four default hosts, which do not include shopping.ele.me. It then requests each
     * remote-configured URL one after another, which can add up to 20 s per URL on top of the ping
     * waits.
     */
    public DiagnosisReport diagnoseUser() {
        ALog.e(TAG, "[network_diagnosis_user]start.", null);
        ArrayMap<String, String> hosts = buildDefaultHostIps();
        DiagnosisReport report = buildReport(hosts);
        List<UrlDetectResult> remoteConfigDiagnosis = detectExceptionUrls();
        // Left null when no URLs are configured, so toJSON omits the key.
        if (remoteConfigDiagnosis.size() > 0) {
            report.remoteConfigDiagnosis = remoteConfigDiagnosis;
        }
        return report;
    }

    @NonNull
    public static ArrayMap<String, String> buildDefaultHostIps() {
        ArrayMap<String, String> hosts = new ArrayMap<>();
        hosts.put(WAIMAI_GUIDE_HOST, getFirstIp(WAIMAI_GUIDE_HOST));
        hosts.put(ALSC_BUY_HOST, getFirstIp(ALSC_BUY_HOST));
        hosts.put(CUBE_HOST, getFirstIp(CUBE_HOST));
        hosts.put(ALICDN_HOST, getFirstIp(ALICDN_HOST));
        return hosts;
    }

    /**
     * Uses the non-waiting lookup, so a host without cached strategies yields "" instead of
     * blocking.
     */
    public static String getFirstIp(String host) {
        List<IConnStrategy> strategies = StrategyCenter.getInstance().getConnStrategyListWithoutWait(host);
        return strategies != null && strategies.size() > 0 ? strategies.remove(0).getIp() : "";
    }

    /**
     * Reports without waiting; host and connect type are passed as empty strings, which only
     * matter for AUTO reports.
     */
    public void reportAsync(final DiagnosisReport report, final DiagnosisType type) {
        ThreadPoolExecutorFactory.submitPriorityTask(() -> reportDefault(report, type), ThreadPoolExecutorFactory.Priority.NORMAL);
    }

    private void reportDefault(final DiagnosisReport report, final DiagnosisType type) {
        report(report, type, "", "");
    }

    /**
     * Logs the report as one diagnosis event. The body comes from toReportMap. The params carry
     * the type and, for AUTO only, the host, the connect type or NO_IP, the current page class
     * name and the api of the last recorded request.
     */
    public void report(final DiagnosisReport report, final DiagnosisType type, final String host, final String connectType) {
        ALog.e(TAG, "[network_diagnosis_auto]finish.", null, "result, ", report.toString());

        Map<String, String> map = new HashMap<>();
        map.put("DIAGNOSIS_TYPE", type.getValue());
        if (type.equals(DiagnosisType.AUTO)) {
            map.put("host", host);
            map.put("ip", StringUtils2.isBlank(connectType) ? "NO_IP" : connectType);
            Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
            if (currentActivity != null) {
                map.put("page_name", currentActivity.getClass().getName());
            }

            RequestHistory lastRequest = null;

            // The last element the iterator yields is taken as the most recent request; a null or
            // empty queue sends no api.
            LimitedQueue<RequestHistory> reportQueue = report.requestHistories;
            if (reportQueue != null && reportQueue.size() > 0) {
                Iterator<RequestHistory> iterator = reportQueue.iterator();
                while (iterator.hasNext()) {
                    lastRequest = iterator.next();
                }
            }
            if (lastRequest != null) {
                String api = lastRequest.getApi();
                if (StringUtils2.isNotBlank(api)) {
                    map.put("api", api);
                }
            }

            if (report.extraInfo != null) {
                // Extra entries are merged last, so a key such as host or api in extraInfo
                // overrides the value set above.
                map.putAll(report.extraInfo);
            }
        }
        NetworkLog.logWithParams("diagnosis", new HashMap(toReportMap(report)), map);
    }

    /**
     * Same layout as DiagnosisReport.toJSON, but leaves out remoteConfigDiagnosis and extraInfo. A
     * missing deviceInfo is generated fresh here without being stored back. An exception stops the
     * filling, and whatever was already added is returned.
     */
    public Map<String, Object> toReportMap(DiagnosisReport reportInfo) {
        Map<String, Object> reportMap = new HashMap<>();
        DeviceInfo2 deviceInfo = reportInfo.deviceInfo;
        NetworkInfo2 networkInfo = reportInfo.networkInfo;
        LocalDiagnosis localDiagnosis = reportInfo.localDiagnosis;
        List<HostDiagnosisResult> userDiagnosisResults = reportInfo.userDiagnosisResults;
        LimitedQueue<RequestHistory> requestHistories = reportInfo.requestHistories;
        try {
            reportMap.put("deviceInfo", deviceInfo == null ? DeviceInfo2.newInstance().toJSON() : deviceInfo.toJSON());
            if (networkInfo != null) {
                reportMap.put("networkInfo", networkInfo.toJSON());
            }
            if (localDiagnosis != null) {
                reportMap.put("localDiagnosis", localDiagnosis.toJSON());
            }
            if (userDiagnosisResults != null && userDiagnosisResults.size() > 0) {
                reportMap.put("userDiagnosisResults", HostDiagnosisResult.toJSONArray(userDiagnosisResults));
            }
            if (requestHistories != null && requestHistories.size() > 0) {
                reportMap.put("requestHistories", RequestHistory.toJSONArray(requestHistories));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            NetworkLog.warn(TAG, e.toString());
        }
        return reportMap;
    }

    /**
     * Each step blocks: the local ping is awaited inside buildLocalDiagnosis, then every host
     * probe is awaited in turn. The shared history is attached only when non-empty, so
     * serialization omits the key otherwise.
     */
    private DiagnosisReport buildReport(ArrayMap<String, String> hosts) {
        DiagnosisReport report = new DiagnosisReport();
        NetworkStatusHelper.NetworkStatus status = NetworkStatusHelper.getStatus();
        report.deviceInfo = DeviceInfo2.newInstance();
        report.networkInfo = buildNetworkInfo(status);
        report.localDiagnosis = buildLocalDiagnosis(status);
        report.userDiagnosisResults = diagnoseHosts(hosts);
        if (!requestHistories.isEmpty()) {
            report.requestHistories = requestHistories;
        }
        return report;
    }


    /**
     * When offline, only status and subType are filled; apn and carrier are filled only on mobile.
     * Stack types 1, 2 and 3 map to the named constants, and any other value reads
     * IP_STACK_UNKNOWN.
     */
    public NetworkInfo2 buildNetworkInfo(NetworkStatusHelper.NetworkStatus status) {
        NetworkInfo2 networkInfo = new NetworkInfo2();
        networkInfo.status = status.getType();
        networkInfo.subType = NetworkStatusHelper.getNetworkSubType();
        if (status != NetworkStatusHelper.NetworkStatus.NO) {
            if (status.isMobile()) {
                networkInfo.apn = NetworkStatusHelper.getApn();
                networkInfo.carrier = MtopInitializer.getSimOperatorName(AppUtils2.getApplication());
            }
            networkInfo.proxy = NetworkProxyUtils.isNetworkProxied(AppUtils2.getApplication());
            int stackType = Inet64Util.getStackType();
            networkInfo.ipStack = stackType == 1 ? "IPV4_ONLY" : stackType == 2 ? "IPV6_ONLY" : stackType == 3 ? "IP_DUAL_STACK" : "IP_STACK_UNKNOWN";
        }
        return networkInfo;
    }


    public LocalDiagnosis buildLocalDiagnosis(NetworkStatusHelper.NetworkStatus status) {
        String defaultIP = "";
        if (status.isWifi()) {
            defaultIP = NetUtils.getDefaultGateway("8.8.8.8");
        } else {
            defaultIP = NetUtils.getPreferNextHop("8.8.8.8", 2);
        }

        Future<PingResponse> responseFuture = null;
        if (!TextUtils.isEmpty(defaultIP)) {
            responseFuture = new PingTask(defaultIP, 1000, 5, 0, 0).launch();
        }

        LocalDiagnosis localDiagnosis = new LocalDiagnosis();
        PingResponse pingResponse = awaitPing(responseFuture);

        PingResult pingResult;
        if (pingResponse == null || pingResponse.getLocalIPStr() == null) {
            pingResult = LaunchTaskConfig.ping("ping", 5, 500, 5, 64, "8.8.8.8");
        } else {
            pingResult = toPingResult(pingResponse);
        }
        // The reported defaultIP is always this fixed address, whichever target was actually
        // pinged.
        localDiagnosis.defaultIP = "8.8.8.8";
        localDiagnosis.pingResult = pingResult;
        // LOW and POOR produce the switch-network advice; other qualities produce the good-network
        // text.
        localDiagnosis.desc = Quality.getDesc(pingResult.quality);
        return localDiagnosis;
    }


    /**
     * Blank host keys are skipped, so the list can be shorter than the map, and its order follows
     * the ArrayMap iteration. Hosts are handled one at a time, each waiting for its pings before
     * the next host starts.
     */
    public List<HostDiagnosisResult> diagnoseHosts(ArrayMap<String, String> hosts) {
        List<HostDiagnosisResult> resultList = new ArrayList<>();
        if (hosts == null || hosts.isEmpty()) {
            return resultList;
        }
        for (Map.Entry<String, String> entry : hosts.entrySet()) {
            if (StringUtils2.isNotBlank(entry.getKey())) {
                resultList.add(diagnoseHost(entry.getKey(), entry.getValue()));
            }
        }
        return resultList;
    }


    /**
     * probeHost launches all four pings for the host before toHostDiagnosis awaits any of them.
     */
    public HostDiagnosisResult diagnoseHost(String host, String connectType) {
        HostProbe probe = probeHost(host, connectType);
        return toHostDiagnosis(probe);
    }


    /**
     * Probes the two page hosts, each with its cached first IP as the preferred target.
     */
    public List<HostDiagnosisResult> diagnoseMainHosts() {
        ArrayMap<String, String> hosts = new ArrayMap<>();
        hosts.put(WAIMAI_GUIDE_HOST, NetworkDiagnosis.getFirstIp(WAIMAI_GUIDE_HOST));
        hosts.put(SHOPPING_HOST, NetworkDiagnosis.getFirstIp(SHOPPING_HOST));
        return diagnoseHosts(hosts);
    }

    /**
     * Probes the buy host alone, with its cached first IP as the preferred target.
     */
    public List<HostDiagnosisResult> diagnoseBuyHosts() {
        ArrayMap<String, String> hosts = new ArrayMap<>();
        hosts.put(ALSC_BUY_HOST, NetworkDiagnosis.getFirstIp(ALSC_BUY_HOST));
        return diagnoseHosts(hosts);
    }


    /**
     * Probes the two CDN hosts, each with its cached first IP as the preferred target.
     */
    public List<HostDiagnosisResult> diagnoseCdnHosts() {
        ArrayMap<String, String> hosts = new ArrayMap<>();
        hosts.put(CUBE_HOST, NetworkDiagnosis.getFirstIp(CUBE_HOST));
        hosts.put(ALICDN_HOST, NetworkDiagnosis.getFirstIp(ALICDN_HOST));
        return diagnoseHosts(hosts);
    }


    /**
     * Returns the live shared queue, not a snapshot.
     */
    public LimitedQueue<RequestHistory> getRequestHistories() {
        return requestHistories;
    }


    /**
     * Sends a GET to each configured non-blank URL over a new HttpSession and waits at most 20 s
     * for onFinish. The requests run one after another. A request that times out still adds a
     * result, but its fields keep their defaults because the callback never filled them.
     */
    public List<UrlDetectResult> detectExceptionUrls() {
        List<UrlDetectResult> urlDetectResults = new ArrayList<>();
        for (String url : AwcnConfig.getExceptionDetectUrl()) {
            // Skips blank entries.
            if (!StringUtils2.isNotBlank(url)) {
                continue;
            }
            HttpUrl httpUrl = HttpUrl.parse(url);
            final UrlDetectResult urlDetectResult = new UrlDetectResult();
            final CountDownLatch mCountDownLatch = new CountDownLatch(1);
            final Request request = new Request.Builder().setUrl(httpUrl).setMethod("GET").build();
            final long requestTime = System.currentTimeMillis();
            HttpSession session = new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(httpUrl.host(), "exceptionDetect", null));
            session.request(request, new RequestCb() {
                @Override
                public void onDataReceive(ByteArray data, boolean isFinished) {
                }

                @Override
                public void onResponseCode(int code, Map<String, List<String>> headers) {
                }

                @Override
                public void onFinish(int code, String msg, RequestStatistic rs) {
                    long endTime = System.currentTimeMillis();
                    urlDetectResult.url = url;
                    urlDetectResult.statusCode = code;
                    urlDetectResult.errorMsg = msg;
                    // Elapsed time in ms, measured from just before the session was created until
                    // onFinish.
                    urlDetectResult.requestTime = endTime - requestTime;
                    mCountDownLatch.countDown();
                }
            });
            try {
                mCountDownLatch.await(20000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            urlDetectResults.add(urlDetectResult);
        }
        return urlDetectResults;
    }

    /**
     * Resolves the host through system DNS and times the lookup; an UnknownHostException leaves
     * localIp null and dnsTime 0. The ping target is the given IP first, then the first strategy
     * IP, then the DNS result. When none exists, every future stays null and every ping result
     * ends up POOR.
     */
    private HostProbe probeHost(String host, String preferCache) {
        HostProbe probe = new HostProbe();
        probe.host = host;
        try {
            long start = System.currentTimeMillis();
            InetAddress inetAddress = InetAddress.getByName(host);
            probe.localIp = PrivacyApi.getHostAddress(inetAddress);
            probe.dnsTime = System.currentTimeMillis() - start;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(preferCache)) {
            probe.currentIp = preferCache;
        } else {
            List<IConnStrategy> strategies = StrategyCenter.getInstance().getConnStrategyListByHost(host);
            if (strategies != null && !strategies.isEmpty()) {
                probe.currentIp = strategies.get(0).getIp();
            }
        }
        String targetIp = !TextUtils.isEmpty(probe.currentIp) ? probe.currentIp : probe.localIp;
        if (!TextUtils.isEmpty(targetIp)) {
            // payload sizes leave room for the 28-byte IP and ICMP headers
            probe.defaultFuture = new PingTask(targetIp, 500, 3, 0, 64).launch();
            probe.mtu1000Future = new PingTask(targetIp, 500, 3, 1000 - 28, 64).launch();
            probe.mtu1200Future = new PingTask(targetIp, 500, 3, 1200 - 28, 64).launch();
            probe.mtu1460Future = new PingTask(targetIp, 500, 3, 1460 - 28, 64).launch();
        }
        return probe;
    }

    /**
     * Awaits each future in a fixed order. A null or failed future turns into a PingResult rated
     * POOR, with an average of 0 and successRate "0".
     */
    private HostDiagnosisResult toHostDiagnosis(HostProbe probe) {
        HostDiagnosisResult result = new HostDiagnosisResult();
        if (probe == null) {
            return result;
        }
        result.host = probe.host;
        result.currentIp = probe.currentIp;
        result.localIp = probe.localIp;
        result.dnsTime = probe.dnsTime;
        result.defaultPing = toPingResult(awaitPing(probe.defaultFuture));
        result.mtu1000Ping = toPingResult(awaitPing(probe.mtu1000Future));
        result.mtu1200Ping = toPingResult(awaitPing(probe.mtu1200Future));
        result.mtu1460Ping = toPingResult(awaitPing(probe.mtu1460Future));
        return result;
    }

    /**
     * Waits with no timeout; a null future, or any exception thrown by get, yields null.
     */
    private PingResponse awaitPing(Future<PingResponse> future) {
        PingResponse response = null;
        if (future != null) {
            try {
                response = future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Unknown hosts are first seeded with 0, so their first failure passes the time check. The
     * offline, inside-window, not-whitelisted and 200 cases all return false without moving the
     * window. Only a diagnosis that goes ahead moves it: with the default, a failure at time T
     * blocks the same host until T + 300000 ms, while a failure at T + 300001 runs again.
     */
    private boolean shouldDiagnose(String host, int code) {
        if (!lastDetectTimes.containsKey(host)) {
            lastDetectTimes.put(host, 0L);
        }
        long nextDetectTime = 0;
        Long time = lastDetectTimes.get(host);
        if (time != null) {
            nextDetectTime = time;
        }
        if (NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO) {
            ALog.e(TAG, "no network", null);
            return false;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime < nextDetectTime) {
            return false;
        }

        if (!getWhitelist().contains(host)) {
            return false;
        }

        if (code == 200) {
            return false;
        }

        nextDetectTime = currentTime + getExpiredTime();
        lastDetectTimes.put(host, nextDetectTime);
        return true;
    }

    /**
     * Read on every check that passes, so a config change applies from the next window.
     */
    private static long getExpiredTime() {
        return NetworkConfigManager.getLongConfig("diagnosis_expired_time", DEFAULT_EXPIRED_TIME);
    }

    /**
     * Built again on each call; it holds the four default hosts plus shopping.ele.me.
     */
    private static List<String> getWhitelist() {
        List<String> whitelist = new ArrayList<>();
        whitelist.add(WAIMAI_GUIDE_HOST);
        whitelist.add(SHOPPING_HOST);
        whitelist.add(ALSC_BUY_HOST);
        whitelist.add(CUBE_HOST);
        whitelist.add(ALICDN_HOST);
        return whitelist;
    }

    @NonNull
    private static PingResult toPingResult(PingResponse response) {
        PingResult pingResult = new PingResult();
        StringBuilder resultBuilder = new StringBuilder();
        int successCnt = 0;
        double ratio = 0;
        double avgRtt = 0;
        if (response != null) {
            PingEntry[] results = response.getResults();

            for (PingEntry entry : results) {
                avgRtt += entry.rtt;
                // ttl is always written as 64 rather than read from the entry.
                resultBuilder.append("icmp_seq=").append(entry.seq).append(",ttl=").append(64).append(",time=").append(entry.rtt).append(";");
            }
            pingResult.result = resultBuilder.toString();
            successCnt = response.getSuccessCnt();
            // The ratio is the reported success count over the entry count, while the average
            // covers the rtt of every entry.
            ratio = ((double) successCnt) / results.length;
            avgRtt = avgRtt / results.length;
        }
        pingResult.avgRtt = LaunchTaskConfig.round(avgRtt);
        // "0" carries no percent sign; otherwise 3 of 3 gives round(100) followed by "%".
        pingResult.successRate = successCnt == 0 ? "0" : LaunchTaskConfig.round(ratio * 100) + "%";

        // Loss is checked first, so any ratio below 1 gives POOR whatever the rtt. After that, 200
        // ms or more gives LOW, 100 up to 200 gives MEDIUM and below 100 gives HIGH. For example,
        // replies of 50, 120 and 150 ms with all three successful average 106.67, which gives
        // MEDIUM.
        Quality quality = Quality.HIGH;
        if (ratio < 1) {
            quality = Quality.POOR;
        } else if (avgRtt >= 200) {
            quality = Quality.LOW;
        } else if (avgRtt >= 100) {
            quality = Quality.MEDIUM;
        }

        pingResult.quality = quality;
        return pingResult;
    }


    /**
     * Builds multi-line text from a fresh DeviceInfo2: time, brand and model, OS version, app
     * version and SDK level, plus the HarmonyOS version when running on it.
     */
    public String getDeviceSummary() {
        DeviceInfo2 deviceInfo = DeviceInfo2.newInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(deviceInfo.time).append("\n");
        sb.append(deviceInfo.brand).append(", ").append(deviceInfo.model).append("\n").append(deviceInfo.osVersion).append(", ").append("\n");
        sb.append("appVersion ").append(deviceInfo.appVersion).append("\n");
        sb.append(deviceInfo.sdkVersion);
        if (Utils.isHarmonyOS()) {
            sb.append(" ,harmonyVersion：").append(deviceInfo.harmonyVersion).append("\n");
        }
        return sb.toString();
    }

    /**
     * Holds one host's probe outcome. Only defaultPing is serialized; the MTU ping results are
     * kept as fields but left out of toJSON.
     */
    public static class HostDiagnosisResult implements Serializable {
        public String host;
        public String currentIp;
        public String localIp;
        public long dnsTime;
        public PingResult defaultPing;
        @Deprecated
        public PingResult mtu1000Ping;
        @Deprecated
        public PingResult mtu1200Ping;
        @Deprecated
        public PingResult mtu1460Ping;

        @NonNull
        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("host", host);
                json.put("localIp", localIp);
                json.put("currentIp", currentIp);
                json.put("dnsTime", dnsTime);
                json.put("ping", defaultPing.toJSON());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }

        public static JSONArray toJSONArray(@NonNull List<HostDiagnosisResult> userDiagnosisResults) {
            JSONArray array = new JSONArray();
            for (HostDiagnosisResult hostDiagnosisResult : userDiagnosisResults) {
                array.put(hostDiagnosisResult.toJSON());
            }
            return array;
        }

        @NonNull
        @Override
        public String toString() {
            return this.toJSON().toString();
        }
    }


    /**
     * Holds the state between launching a host's pings and awaiting them; every future is null
     * when no target IP was found.
     */
    private static class HostProbe implements Serializable {
        String host;
        String currentIp;
        String localIp;
        long dnsTime;
        Future<PingResponse> defaultFuture;
        Future<PingResponse> mtu1000Future;
        Future<PingResponse> mtu1200Future;
        Future<PingResponse> mtu1460Future;
    }

    /**
     * Snapshot from buildNetworkInfo; toJSON renders proxy as one of two fixed texts.
     */
    public static class NetworkInfo2 implements Serializable {
        public String status;
        public String subType;
        public String apn;
        public String carrier;
        public boolean proxy;
        public String ipStack;

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("status", status);
                json.put("subType", subType);
                json.put("apn", apn);
                json.put("carrier", carrier);
                json.put("proxy", proxy ? "VPN或代理软件已连接" : "无");
                json.put("ipStack", ipStack);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Pretty-prints with an indent of 2, falling back to compact output if that throws.
         */
        @NonNull
        @Override
        public String toString() {
            try {
                return this.toJSON().toString(2);
            } catch (JSONException e) {
                e.printStackTrace();
                return this.toJSON().toString();
            }
        }
    }

    /**
     * Outcome of one remote-configured URL request; statusCode and errorMsg come straight from
     * onFinish.
     */
    public static class UrlDetectResult implements Serializable {
        String url;
        int statusCode;
        String errorMsg;
        long requestTime;

        @NonNull
        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("url", url);
                json.put("statusCode", statusCode);
                json.put("errorMsg", errorMsg);
                json.put("requestTime", requestTime);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }


        public static JSONArray toJSONArray(List<UrlDetectResult> urlDetectResults) {
            JSONArray array = new JSONArray();
            for (UrlDetectResult urlDetectResult : urlDetectResults) {
                array.put(urlDetectResult.toJSON());
            }
            return array;
        }


        @NonNull
        @Override
        public String toString() {
            return toJSON().toString();
        }
    }

    /**
     * One recorded request; statusCode holds whatever code the caller passed, including 200.
     */
    public static class RequestHistory implements Serializable {
        String url;
        int statusCode;


        /**
         * Returns the third piece after splitting the path on "/". For example, "/gw/mtop.a.b/1.0"
         * splits into "", "gw", "mtop.a.b" and "1.0", giving "mtop.a.b". A shorter path, a null
         * URL or a parse failure gives "".
         */
        public String getApi() {
            try {
                HttpUrl parse = HttpUrl.parse(url);
                return parse.path().split("/")[2];
            } catch (Throwable e) {
                return "";
            }
        }

        @NonNull
        @Override
        public String toString() {
            return toJSON().toString();
        }


        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("url", url);
                json.put("statusCode", statusCode);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Serializes the queue in its own iteration order.
         */
        public static JSONArray toJSONArray(LimitedQueue<RequestHistory> userDiagnosisResults) {
            JSONArray array = new JSONArray();
            for (RequestHistory item : userDiagnosisResults) {
                array.put(item.toJSON());
            }
            return array;
        }
    }

    /**
     * Device snapshot taken when newInstance runs; the time uses the device locale and second
     * resolution.
     */
    public static class DeviceInfo2 implements Serializable {
        public String time;
        public String brand;
        public String model;
        public String osVersion;
        public String appVersion;
        public String sdkVersion;
        public String harmonyVersion;

        public static DeviceInfo2 newInstance() {
            DeviceInfo2 info = new DeviceInfo2();
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            // Falls back to the manufacturer when the brand is blank.
            String brand = StringUtils2.isBlank(Build.BRAND) ? Build.MANUFACTURER : Build.BRAND;
            String model = Build.MODEL;
            String osVersion = "Android " + Build.VERSION.RELEASE;
            String appVersion = AppUtils2.getVersionName(AppUtils2.getApplication());
            String sdkVersion = "SDK " + Build.VERSION.SDK_INT;
            info.time = format;
            info.brand = brand;
            info.model = model;
            info.osVersion = osVersion;
            info.appVersion = appVersion;
            info.sdkVersion = sdkVersion;
            if (Utils.isHarmonyOS()) {
                // Set only on HarmonyOS; on other systems harmonyVersion stays null.
                info.harmonyVersion = Utils.getHarmonyVersion();
            }
            return info;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("time", time);
                json.put("brand", brand);
                json.put("model", model);
                json.put("osVersion", osVersion);
                json.put("appVersion", appVersion);
                json.put("sdkVersion", sdkVersion);
                json.put("harmonyVersion", harmonyVersion);
            } catch (Throwable e) {
                e.printStackTrace();
                NetworkLog.warn(TAG, e.toString());
            }
            return json;
        }

        @NonNull
        @Override
        public String toString() {
            return this.toJSON().toString();
        }
    }

    /**
     * Result of the gateway or next-hop ping. toJSON flattens the ping fields into this object
     * instead of nesting PingResult.toJSON, and stores the Quality enum itself rather than its
     * value string.
     */
    public static class LocalDiagnosis implements Serializable {
        public String defaultIP;
        public PingResult pingResult;
        public String desc;

        @NonNull
        @Override
        public String toString() {
            return this.toJSON().toString();
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("defaultIP", defaultIP);
                json.put("result", pingResult.result);
                json.put("avgRtt", pingResult.avgRtt);
                json.put("successRate", pingResult.successRate);
                json.put("quality", pingResult.quality);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * toPingResult always sets quality; if quality is null, toJSON's caught exception drops the
     * quality key.
     */
    public static class PingResult implements Serializable {
        public String result;
        public Double avgRtt;
        public String successRate;
        public Quality quality;


        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("result", result);
                json.put("avgRtt", avgRtt);
                json.put("successRate", successRate);
                json.put("quality", quality.value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        }

        @NonNull
        @Override
        public String toString() {
            return this.toJSON().toString();
        }
    }

    /**
     * Filled by buildReport; remoteConfigDiagnosis is set only by diagnoseUser and extraInfo only
     * by diagnoseAuto.
     */
    public static class DiagnosisReport implements Serializable {
        public DeviceInfo2 deviceInfo;
        public NetworkInfo2 networkInfo;
        public LocalDiagnosis localDiagnosis;
        public LimitedQueue<RequestHistory> requestHistories;
        public List<NetworkDiagnosis.HostDiagnosisResult> userDiagnosisResults;
        public List<NetworkDiagnosis.UrlDetectResult> remoteConfigDiagnosis;
        public Map<String, String> extraInfo;

        /**
         * Creates a missing deviceInfo and keeps it on the report, so later calls reuse the same
         * timestamp. Each other section is added only when present and non-empty.
         */
        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                if (deviceInfo == null) {
                    deviceInfo = DeviceInfo2.newInstance();
                }
                json.put("deviceInfo", deviceInfo.toJSON());
                if (networkInfo != null) {
                    json.put("networkInfo", networkInfo.toJSON());
                }
                if (localDiagnosis != null) {
                    json.put("localDiagnosis", localDiagnosis.toJSON());
                }

                if (userDiagnosisResults != null && userDiagnosisResults.size() > 0) {
                    json.put("userDiagnosisResults", HostDiagnosisResult.toJSONArray(userDiagnosisResults));
                }

                if (requestHistories != null && requestHistories.size() > 0) {
                    json.put("requestHistories", RequestHistory.toJSONArray(requestHistories));
                }

                if (remoteConfigDiagnosis != null && remoteConfigDiagnosis.size() > 0) {
                    json.put("remoteConfigDiagnosis", UrlDetectResult.toJSONArray(remoteConfigDiagnosis));
                }

                if (extraInfo != null && extraInfo.size() > 0) {
                    json.put("extraInfo", MtopInitializer.mapToJson(extraInfo));
                }
            } catch (Throwable e) {
                e.printStackTrace();
                NetworkLog.warn(TAG, e.toString());
            }
            return json;
        }

        @NonNull
        @Override
        public String toString() {
            return this.toJSON().toString();
        }
    }


    public enum Quality {
        HIGH("HIGH"),
        MEDIUM("MEDIUM"),
        LOW("LOW"),
        POOR("POOR");

        final String value;

        Quality(String value) {
            this.value = value;
        }

        /**
         * LOW and POOR get the advice to switch networks; HIGH, MEDIUM and null get the
         * good-network message.
         */
        public static String getDesc(Quality quality) {
            if (quality != LOW && quality != POOR) {
                return "网络较好";
            }
            return "当前网络不太稳定，建议您切换网络，以获取更好的使用体验。";
        }
    }


    /**
     * Its value is sent as DIAGNOSIS_TYPE; only AUTO makes report add the host, page and api
     * params.
     */
    public enum DiagnosisType {
        USER("USER"),
        AUTO("AUTO");

        private final String value;

        DiagnosisType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Opens the diagnosis screen by looking up its class by name and passing entrance as an extra.
     * If the class cannot be found, nothing starts and only the stack trace is printed.
     */
    public static void launch2(Context context, String entrance) {
        try {
            Class mClass = Class.forName("me.ele.application.ui.diagnosis.NetworkDiagnosisActivity");
            Intent intent = new Intent(context, mClass);
            intent.putExtra("entrance", entrance);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
