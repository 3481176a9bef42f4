/*
 * Prepares each outgoing MTOP network request before it is sent. In order it merges a gateway
 * token into the "x-ele-ua" header, asks MtopNetworkSniffer for a request id and sets it as
 * "x-pgi-requestid", sets a cached city header, sets a newly generated "x-eleme-requestid", and
 * finally enables zstd for a fixed set of API names. Each step is timed and the durations are
 * logged together. Trace-id to request-id pairs are kept in a static map that other code can read
 * through getTraceRequestIds.
 */
package me.ele.base.http.mtop.before;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.android.network.util.StringUtils2;
import me.ele.base.http.mtop.MtopNetworkSniffer;
import me.ele.base.network.MtopInitializer;
import me.ele.base.network.NetworkLogger;
import me.ele.base.utils.StringUtils;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.IBeforeAction;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.network.domain.Request;

public class RebuildRequestAction implements IBeforeAction {

    private static final String TAG = "RebuildRequestAction";

    /**
     * Shared by all instances; filled from the session key once it is non-blank and reused
     * afterwards.
     */
    private static String cachedCity = "";

    /**
     * Maps the "x-c-traceid" header of a request to the pgi request id sent with it; concurrent
     * because requests may be prepared on several threads.
     */
    private static final ConcurrentHashMap<String, String> traceRequestIds = new ConcurrentHashMap<>();

    /**
     * Filled lazily by getZstdApiNames.
     */
    private static final Set<String> zstdApiNames = new HashSet<>();

    @Override
    public void apply(MtopContext mtopContext) {

        MtopRequest mtopRequest = mtopContext.mtopRequest;
        Request request = mtopContext.networkRequest;

        // Without a network request no header can be set, so every step is skipped.
        if (request == null) {
            return;
        }

        // The timestamps between steps give the per-step durations written to the log below.
        long t1 = System.currentTimeMillis();
        addUaHeader(request);
        long t2 = System.currentTimeMillis();
        addPgiRequestId(mtopRequest, request);
        long t3 = System.currentTimeMillis();
        addCityHeader(request);
        long t4 = System.currentTimeMillis();
        addRequestIdHeader(request);
        long t5 = System.currentTimeMillis();
        // Runs last because it may replace context.networkRequest with a rebuilt request, while
        // the earlier steps set headers on the original request object.
        applyZstd(mtopRequest, request, mtopContext);

        TBSdkLog.e(TAG,
                mtopContext.mtopRequest.getApiName() +
                        "xEleUA: " + (t2 - t1) +
                        ", paganini: " + (t3 - t2) +
                        ", cityId: " + (t4 - t3) +
                        ", requestId: " + (t5 - t4) +
                        ", zstd: " + (System.currentTimeMillis() - t5)
        );
    }

    private void addUaHeader(Request request) {

        Map<String, String> headers = request.headers;
        String token = MtopInitializer.buildGatewayToken();
        String newUA;

        // A missing or blank header becomes the token; a header already containing the token is
        // kept as is; otherwise the token is appended with a space, so "A" with token "T" becomes
        // "A T" and repeated passes do not add the token twice.
        if (headers.containsKey("x-ele-ua")) {
            String existedUA = headers.get("x-ele-ua");
            if (!StringUtils2.isNotBlank(existedUA)) {
                newUA = token;
            } else if (existedUA.contains(token)) {
                newUA = existedUA;
            } else {
                newUA = existedUA + " " + token;
            }
        } else {
            newUA = token;
        }

        request.setHeader("x-ele-ua", newUA);
    }

    private void applyZstd(MtopRequest mtopRequest, Request request, MtopContext context) {
        String api = mtopRequest.getApiName();
        // Only the API names listed in getZstdApiNames are switched to zstd.
        if (!getZstdApiNames().contains(api)) {
            return;
        }

        // The builder produces a new Request with zstd support; storing it in the context makes it
        // the request that is sent.
        Request newRequest = request.newBuilder().supportZstd(true).build();
        context.networkRequest = newRequest;
        NetworkLogger.reportCount("Network", TAG, "enableZstd: " + api);
    }

    private void addRequestIdHeader(Request request) {
        // A new id is generated for every request, overwriting any earlier value of this header.
        request.setHeader("x-eleme-requestid", DeviceInfo2.generateRequestId());
    }

    private static void addCityHeader(Request request) {

        try {
            // The session key is fetched again on each request while the cache is blank, so a
            // late-arriving key is picked up.
            if (StringUtils2.isBlank(cachedCity)) {
                cachedCity = MtopInitializer.getServiceSessionKey();
            }

            if (StringUtils2.isNotBlank(cachedCity)) {
                request.setHeader("x-secext-city", cachedCity);
            }
        } catch (Throwable e1) {
            // Errors here are printed and the request is sent without the city header.
            e1.printStackTrace();
        }
    }

    private static void addPgiRequestId(MtopRequest mtopRequest, Request request) {
        String query = "";
        String url = request.url;
        // query stays "" for an empty or malformed URL, and URL.getQuery returns null when the URL
        // has no query part, so the sniffer may receive "" or null.
        if (StringUtils.isNotEmpty(url)) {
            try {
                URL networkUrl = new URL(url);
                query = networkUrl.getQuery();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        String fplogTraceId = request.header("x-c-traceid");

        String requestId = MtopNetworkSniffer.sniffNetworkRequest(mtopRequest.getApiName(), query, mtopRequest.getData());

        // Only requests carrying a trace id are recorded in traceRequestIds, but every request
        // gets the pgi header.
        if (StringUtils.isNotEmpty(fplogTraceId)) {
            traceRequestIds.put(fplogTraceId, requestId);
        }
        request.setHeader("x-pgi-requestid", requestId);
    }

    public static ConcurrentHashMap<String, String> getTraceRequestIds() {
        return traceRequestIds;
    }

    private static Set<String> getZstdApiNames() {
        // The first call on an empty set adds the four API names; later calls return the same set.
        if (zstdApiNames.isEmpty()) {
            zstdApiNames.add("mtop.alsc.waimai.store.detail.body.query");
            zstdApiNames.add("mtop.alsc.eleme.homepagev1");
            zstdApiNames.add("mtop.trade.elemeorder.build");
            zstdApiNames.add("mtop.relationrecommend.elemerecommend.recommend");
        }
        return zstdApiNames;
    }
}
