/*
 * Runs before each mtop request is sent and enriches the outgoing network request with headers and
 * compression flags. apply reads the request pair from the context. When a network request exists,
 * it adds page name, pgi request id, city, server IP and request id headers by changing that
 * request in place. Then, unless the device is low end and zstd degradation is on, it turns on
 * zstd and upstream compression for whitelisted APIs by storing a rebuilt request on the context.
 * Server IPs, the city id and trace-to-pgi request ids are kept in static state shared by all
 * instances.
 */
package me.ele.base.http.mtop.rebuild;

import android.app.Activity;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.ActivityTracker;
import me.ele.base.http.mtop.MtopUtils2;
import me.ele.base.network.MtopHelper;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.network.NetworkConfigManager;
import me.ele.base.network.NetworkLogger;
import me.ele.base.utils.DeviceLevel;
import me.ele.base.utils.StringUtils;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.IBeforeAction;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.network.domain.Request;

public class RequestRebuildAction implements IBeforeAction {
    private static final String TAG = "RebuildRequestAction";

    private static final String HOMEPAGE_API = "mtop.alsc.eleme.homepagev1";

    /**
     * Maps a host to its server IP. Only non-blank IPs are stored, and this class never replaces
     * an entry, so the first IP found for a host is reused for later requests.
     */
    private static final Map<String, String> serverIpCache = new HashMap<String, String>();
    /**
     * Cached once a non-blank value is fetched; while it is blank, every request tries to fetch it
     * again.
     */
    private static String cityId = "";

    // trace id -> pgi request id
    private static final ConcurrentHashMap<String, String> traceRequestIds = new ConcurrentHashMap<>();


    @Override
    public void apply(MtopContext mtopContext) {
        MtopRequest mtopRequest = mtopContext.mtopRequest;
        Request networkRequest = mtopContext.networkRequest;

        // Without a network request nothing is added and the context is left untouched.
        if (networkRequest != null) {
            addPageName(networkRequest);
            addPgiRequestId(mtopRequest, networkRequest);
            addCityHeader(networkRequest);
            applyServerIp(mtopContext, networkRequest);
            addRequestId(networkRequest);

            boolean isLowDevice = DeviceLevel.isLowEndDevice();
            // Defaults to true, so on a low-end device compression stays off unless the config
            // explicitly sets this to false.
            boolean isZstdDegrade = NetworkConfigListener.getBoolean("network_zstd_degraded", true);

            if (!(isLowDevice && isZstdDegrade)) {
                applyZstdCompression(mtopRequest, networkRequest, mtopContext);
                applyUplinkCompression(mtopRequest, networkRequest, mtopContext);
            }
        }
    }

    private void applyUplinkCompression(MtopRequest mtopRequest, Request networkRequest, MtopContext mtopContext) {
        String apiName = mtopRequest.getApiName();

        // The listener's whitelist takes precedence; the manager's set is read only when the
        // listener returns an empty set.
        Set<String> zipapis = NetworkConfigListener.getStringSet("network_uplink_compress_api_whitelist");
        if(zipapis.isEmpty())
            zipapis = NetworkConfigManager.getStringSet("network_uplink_compress_api_whitelist");

        boolean isEncoded = zipapis.contains(apiName);
        if (isEncoded) {
            // The flag is recorded on the context, its stats, an MtopBusiness builder and a
            // rebuilt network request, and a count is reported per API name.
            mtopContext.upstreamCompress = true;
            mtopContext.stats.upstreamCompress = true;
            if (mtopContext.mtopBuilder instanceof MtopBusiness) {
                ((MtopBusiness) mtopContext.mtopBuilder).upstreamCompress(true);
            }
            mtopContext.networkRequest = networkRequest.newBuilder().upstreamCompress(true).build();
            NetworkLogger.reportCount("Network", "RebuildRequestAction", "enableUplinkEncode: " + apiName);
        }
    }

    private void applyZstdCompression(MtopRequest mtopRequest, Request networkRequest, MtopContext mtopContext) {
        String apiName = mtopRequest.getApiName();

        Set<String> zipapis =  NetworkConfigListener.getStringSet("network_zstd_compress_api_whitelist");
        if(zipapis.isEmpty())
            zipapis = NetworkConfigManager.getStringSet("network_zstd_compress_api_whitelist");

        boolean isEncoded = zipapis.contains(apiName);

        if (isEncoded) {
            // Only marks the request as accepting zstd; nothing changes for APIs outside the
            // whitelist.
            mtopContext.networkRequest = networkRequest.newBuilder().supportZstd(true).build();
            NetworkLogger.reportCount("Network", "RebuildRequestAction", "enableZstd: " + apiName);
        }
    }

    private void applyTimeoutOverrides(MtopRequest mtopRequest, Request networkRequest, MtopContext mtopContext) {
        try {
            boolean disableTimeout = NetworkConfigManager.getBoolean("disable_timeout", true);
            String apiName = mtopRequest.getApiName();
            if (disableTimeout && !HOMEPAGE_API.equals(apiName)) {
                int connectTimeout = networkRequest.connectTimeoutMills;
                int readTimeout = networkRequest.readTimeoutMills;
                if (connectTimeout == 10000) {
                    Map<String, String> connectList = NetworkConfigManager.getConnectTimeoutList();
                    if (connectList.containsKey(apiName)) {
                        String value = connectList.get(apiName);
                        if (value != null) {
                            int overrideConnectTimeout = Integer.parseInt(value);
                            mtopContext.networkRequest = networkRequest.newBuilder()
                                    .connectTimeout(overrideConnectTimeout)
                                    .build();
                        }
                    }
                }
                if (readTimeout == 15000) {
                    Map<String, String> readList = NetworkConfigManager.getReadTimeoutList();
                    if (readList.containsKey(apiName)) {
                        String value = readList.get(apiName);
                        if (value != null) {
                            int overrideReadTimeout = Integer.parseInt(value);
                            mtopContext.networkRequest = networkRequest.newBuilder()
                                    .readTimeout(overrideReadTimeout)
                                    .build();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            NetworkLog.error(TAG, e.toString());
        }
    }

    private static void applyServerIp(MtopContext mtopContext, Request networkRequest) {
        // The flag is consulted only on a cache miss: a host already cached gets its header
        // whether or not the flag is still on.
        boolean enableServerIp = NetworkConfigManager.getBoolean("enable_server_ip", true);
        String host = MtopHelper.getMtopDomain(mtopContext);
        if (serverIpCache.containsKey(host)) {
            String serverIp = serverIpCache.get(host);
            if (StringUtils2.isNotBlank(serverIp)) {
                networkRequest.setHeader("x-server-ip", serverIp);
            }
        } else {
            // A blank or disabled result is not cached, so the lookup is repeated on the next
            // request to this host.
            String serverIp = MtopHelper.getConnectIp(host);
            if (enableServerIp && StringUtils2.isNotBlank(serverIp)) {
                serverIpCache.put(host, serverIp);
                networkRequest.setHeader("x-server-ip", serverIp);
            }
        }
    }

    private void addRequestId(Request networkRequest) {
        boolean enableRequestId = NetworkConfigManager.getBoolean("enable_request_id", true);
        if (enableRequestId) {
            // A new id is generated for every request, unlike the cached server IP and city id.
            networkRequest.setHeader("x-eleme-requestid", DeviceInfo2.generateRequestId());
        }
    }

    private static void addCityHeader(Request networkRequest) {
        try {
            boolean enableCityHeader = NetworkConfigManager.getBoolean("enable_city_id", true);
            if (enableCityHeader) {
                if (StringUtils2.isBlank(cityId)) {
                    cityId = MtopHelper.getServiceString();
                }
                if (StringUtils2.isNotBlank(cityId)) {
                    networkRequest.setHeader("x-secext-city", cityId);
                }
            }
        } catch (Throwable throwable) {
            // Any failure while reading the config or the city only skips the header; the request
            // still proceeds.
            throwable.printStackTrace();
        }

    }

    private static void addPageName(Request networkRequest) {

        Activity topActivity = ActivityTracker.getInstance2().getCurrentActivity();
        Map<String, String> heads = networkRequest.headers;
        // An x-page-name already set by the caller is kept. Otherwise the class name of the
        // current activity is used, and nothing is added when there is no current activity or no
        // header map.
        if (heads != null && !heads.containsKey("x-page-name") && topActivity != null) {
            networkRequest.setHeader("x-page-name", topActivity.getClass().getName());
        }
    }

    private static void addPgiRequestId(MtopRequest mtopRequest, Request networkRequest) {
        String url = networkRequest.url;
        String urlQuery = "";
        if (StringUtils.isNotEmpty(url)) {
            try {
                URL url1 = new URL(url);
                // Only the query part of the URL is passed on. A malformed URL leaves it as an
                // empty string, and a URL without a query gives null from getQuery.
                urlQuery = url1.getQuery();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        String tid = networkRequest.header("x-c-traceid");
        String pgiRequestId = MtopUtils2.sniffRequest(mtopRequest.getApiName(), urlQuery, mtopRequest.getData());
        if (StringUtils.isNotEmpty(tid)) {
            // Requests without a trace id still get the pgi header but are not recorded in the
            // lookup map.
            traceRequestIds.put(tid, pgiRequestId);
        }
        networkRequest.setHeader("x-pgi-requestid", pgiRequestId);
    }

    public static ConcurrentHashMap<String, String> getTraceRequestIds() {
        // Returns the live map rather than a copy, so callers see and can modify the same entries.
        return traceRequestIds;
    }
}
