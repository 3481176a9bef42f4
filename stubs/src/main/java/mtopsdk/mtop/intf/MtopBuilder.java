/*
 * Stand-in for the maker's network client SDK's MtopBuilder: builds one request (api, version, data,
 * method, headers, query) and sends it, synchronously or not. Sending answers from the response folder
 * that Mtop documents. Each send runs the actions added to ExternalActionInitializer: the before-actions
 * on its network request, the after-actions on its response. Listeners get onFinished/onHeader on the
 * given handler, else on the main thread.
 */
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.duplex.external.ExternalActionInitializer;
import mtopsdk.framework.filter.duplex.external.IAfterAction;
import mtopsdk.framework.filter.duplex.external.IBeforeAction;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.BizContextAction;
import mtopsdk.mtop.common.MtopStatsListener;
import mtopsdk.mtop.stat.MtopMonitor;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.mtop.util.ReflectUtil;
import mtopsdk.network.domain.Request;
import org.json.JSONArray;
import org.json.JSONObject;

public class MtopBuilder {

    protected static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mtop-request");
        t.setDaemon(true);
        return t;
    });

    /** Gives headers that carry the tracing context of a request. */
    public interface OpenTracingContextProvider {
        Map<String, String> getOpenTracingContext(MtopRequest request, MtopNetworkProp prop);
    }

    private static final AtomicInteger SEQ = new AtomicInteger();
    private static volatile OpenTracingContextProvider openTracingContextProvider;

    protected final Mtop mtopInstance;
    public MtopRequest request;
    public final MtopNetworkProp mtopProp = new MtopNetworkProp();
    public MtopListener listener;
    public String fcMainAction;
    public long fcSubAction;
    protected Handler handler;
    private volatile MtopContext mtopContext;
    protected final ConcurrentHashMap<String, Object> bizContext = new ConcurrentHashMap<>();

    public MtopBuilder(Mtop mtopInstance, MtopRequest request, String ttid) {
        this.mtopInstance = mtopInstance;
        this.request = request;
        this.mtopProp.ttid = ttid;
    }

    public static void setOpenTracingContextProvider(OpenTracingContextProvider provider) {
        openTracingContextProvider = provider;
    }

    /** The context of the latest send, or null before the first. */
    public MtopContext getMtopContext() {
        return mtopContext;
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    public MtopRequest getMtopRequest() {
        return request;
    }

    public MtopNetworkProp getMtopProp() {
        return mtopProp;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            mtopProp.method = method;
        }
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        if (jsonType != null) {
            mtopProp.jsonType = jsonType.getJsonType();
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            if (mtopProp.requestHeaders == null) {
                mtopProp.requestHeaders = new HashMap<>();
            }
            mtopProp.requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder addHttpQueryParameter(String key, String value) {
        if (key != null && value != null) {
            mtopProp.queryParameterMap.put(key, value);
        }
        return this;
    }

    public MtopBuilder ttid(String ttid) {
        mtopProp.ttid = ttid;
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            mtopProp.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder setCustomDomain(String domain) {
        mtopProp.customDomain = domain;
        return this;
    }

    public MtopBuilder setCustomDomain(String online, String pre, String daily) {
        mtopProp.customDomain = online;
        return this;
    }

    public MtopBuilder useWua() {
        mtopProp.useWua = true;
        return this;
    }

    public MtopBuilder setBizId(int bizId) {
        mtopProp.bizId = bizId;
        return this;
    }

    /** The business id given as text, kept beside the numeric one. */
    public MtopBuilder setBizId(String bizIdStr) {
        mtopProp.bizIdStr = bizIdStr;
        return this;
    }

    public MtopBuilder setPageName(String pageName) {
        mtopProp.pageName = pageName;
        return this;
    }

    public MtopBuilder setPageUrl(String pageUrl) {
        mtopProp.pageUrl = pageUrl;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            mtopProp.connTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            mtopProp.socketTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder retryTime(int retryTimes) {
        mtopProp.retryTimes = retryTimes;
        return this;
    }

    public MtopBuilder reqContext(Object reqContext) {
        mtopProp.reqContext = reqContext;
        return this;
    }

    public Object getReqContext() {
        return mtopProp.reqContext;
    }

    public MtopBuilder handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    /** The request's data JSON: its data, or its data parameters when it has no data. */
    public String buildData() {
        String data = request == null ? null : request.getData();
        if ((data == null || data.isEmpty() || "{}".equals(data)) && request != null
                && request.dataParams != null && !request.dataParams.isEmpty()) {
            data = ReflectUtil.convertMapToDataStr(request.dataParams);
        }
        return data == null || data.isEmpty() ? "{}" : data;
    }

    /** The headers sent: the instance's "HEADER" parameters, then this request's own. */
    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>(MtopSetting.getParams(mtopInstance == null ? null : mtopInstance.getInstanceId(), "HEADER"));
        if (mtopProp.requestHeaders != null) {
            headers.putAll(mtopProp.requestHeaders);
        }
        OpenTracingContextProvider provider = openTracingContextProvider;
        Map<String, String> tracing = provider == null ? null : provider.getOpenTracingContext(request, mtopProp);
        if (tracing != null) {
            headers.putAll(tracing);
        }
        return headers;
    }

    /** The address the request would go to: scheme, domain, then api name and version. */
    public String buildUrl() {
        String domain = mtopProp.customDomain;
        if (domain == null || domain.isEmpty()) {
            domain = MtopSetting.getDomain(mtopInstance == null ? null : mtopInstance.getInstanceId(),
                    mtopInstance == null ? 0 : mtopInstance.getEnvMode().getEnvMode());
        }
        StringBuilder url = new StringBuilder(mtopProp.protocol.getProtocol()).append(domain == null ? "localhost" : domain)
                .append("/gw/").append(request.getApiName().toLowerCase()).append('/').append(request.getVersion().toLowerCase()).append('/');
        char sep = '?';
        for (Map.Entry<String, String> e : mtopProp.queryParameterMap.entrySet()) {
            url.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = '&';
        }
        return url.toString();
    }

    /** Sends the request and waits for its response. */
    public MtopResponse syncRequest() {
        long start = System.currentTimeMillis();
        MtopContext context = new MtopContext();
        context.seqNo = "MTOP" + SEQ.incrementAndGet();
        context.mtopInstance = mtopInstance;
        context.mtopBuilder = this;
        context.mtopRequest = request;
        context.property = mtopProp;
        context.mtopListener = listener;
        context.stats.startTime = start;
        context.stats.isReqSync = true;
        mtopContext = context;
        if (request != null && request.isLegalRequest()) {
            request.setData(buildData());
            context.stats.apiKey = request.getKey();
            context.networkRequest = new Request.Builder()
                    .url(buildUrl())
                    .method(mtopProp.method.getMethod(), request.getData().getBytes(StandardCharsets.UTF_8))
                    .headers(buildHeaders())
                    .connectTimeout(mtopProp.connTimeout)
                    .readTimeout(mtopProp.socketTimeout)
                    .build();
            for (IBeforeAction action : ExternalActionInitializer.getBeforeActions()) {
                action.apply(context);
            }
        }
        BizContextAction bizAction = MtopSetting.getBizContextAction();
        if (bizAction != null) {
            bizAction.before(bizContext);
        }
        MtopResponse response = answer();
        MtopStatistics stat = context.stats;
        stat.totalTime = System.currentTimeMillis() - start;
        stat.allTime = stat.totalTime;
        stat.netTotalTime = stat.totalTime;
        stat.getNetworkStats().oneWayTime_ANet = stat.totalTime;
        stat.getNetworkStats().isRequestSuccess = response.getResponseCode() == 200;
        stat.getNetworkStats().recvSize = response.getBytedata() == null ? 0 : response.getBytedata().length;
        stat.getNetworkStats().rcvDataSize = stat.getNetworkStats().recvSize;
        stat.statusCode = response.getResponseCode();
        stat.retCode = response.getRetCode();
        stat.requestHeader = context.networkRequest == null ? null : context.networkRequest.headers;
        response.setMtopStat(stat);
        context.mtopResponse = response;
        for (IAfterAction action : ExternalActionInitializer.getAfterActions()) {
            action.apply(context);
        }
        if (bizAction != null) {
            bizAction.after(bizContext);
        }
        report(stat);
        return context.mtopResponse;
    }

    /** Tells the stats listeners of the instance and the monitors how the request went. */
    private void report(MtopStatistics stat) {
        Map<String, Object> stats = new HashMap<>();
        stats.put("api", request == null ? null : request.getApiName());
        stats.put("v", request == null ? null : request.getVersion());
        stats.put("retCode", stat.retCode);
        stats.put("statusCode", stat.statusCode);
        stats.put("totalTime", stat.totalTime);
        for (MtopStatsListener l : MtopSetting.getMtopStatsListeners(mtopInstance == null ? null : mtopInstance.getInstanceId())) {
            l.onStats(stats);
        }
        HashMap<String, String> data = new HashMap<>();
        for (Map.Entry<String, Object> e : stats.entrySet()) {
            data.put(e.getKey(), String.valueOf(e.getValue()));
        }
        MtopMonitor.commit("mtop", data);
    }

    /** Sends the request on a worker thread; the listener hears of its end. */
    public ApiID asyncRequest() {
        ApiID apiID = new ApiID(null);
        apiID.setCall(EXECUTOR.submit(() -> {
            MtopResponse response = syncRequest();
            if (!apiID.isCancelled()) {
                deliver(response);
            }
        }));
        return apiID;
    }

    /** Hands a finished response to the listener. */
    protected void deliver(final MtopResponse response) {
        final MtopListener l = listener;
        if (l == null) {
            return;
        }
        post(() -> {
            Object context = mtopProp.reqContext;
            if (l instanceof MtopCallback.MtopHeaderListener) {
                ((MtopCallback.MtopHeaderListener) l).onHeader(
                        new MtopHeaderEvent(response.getResponseCode(), response.getHeaderFields()), context);
            }
            if (l instanceof MtopCallback.MtopFinishListener) {
                ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(response), context);
            }
        });
    }

    protected void post(Runnable task) {
        Handler h = handler;
        if (h == null) {
            try {
                Looper main = Looper.getMainLooper();
                h = main == null ? null : new Handler(main);
            } catch (RuntimeException e) {
                h = null;
            }
        }
        if (h == null) {
            task.run();
        } else {
            h.post(task);
        }
    }

    private MtopResponse answer() {
        String api = request == null ? null : request.getApiName();
        String v = request == null ? null : request.getVersion();
        if (request == null || !request.isLegalRequest()) {
            return new MtopResponse(api, v, ErrorConstant.ERRCODE_MTOPCONTEXT_INIT_ERROR,
                    ErrorConstant.ERRMSG_MTOPCONTEXT_INIT_ERROR);
        }
        File dir = Mtop.getResponseDir();
        File file = dir == null ? null : new File(dir, api + "@" + v + ".json");
        if (file == null || !file.isFile()) {
            MtopResponse failed = new MtopResponse(api, v, ErrorConstant.ERRCODE_NETWORK_ERROR,
                    ErrorConstant.ERRMSG_NETWORK_ERROR);
            failed.setResponseCode(-1);
            failed.setMappingCode(ErrorConstant.getMappingCodeByErrorCode(ErrorConstant.ERRCODE_NETWORK_ERROR));
            return failed;
        }
        MtopResponse response = new MtopResponse();
        response.setApi(api);
        response.setV(v);
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("content-type", Collections.singletonList("application/json;charset=UTF-8"));
        response.setHeaderFields(headers);
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONObject body = new JSONObject(text);
            if (!body.has("ret")) {
                JSONObject envelope = new JSONObject();
                envelope.put("api", api);
                envelope.put("v", v);
                envelope.put("ret", new JSONArray().put(ErrorConstant.ERRCODE_SUCCESS + "::" + ErrorConstant.ERRMSG_SUCCESS));
                envelope.put("data", body);
                body = envelope;
            }
            response.setResponseCode(200);
            response.setBytedata(body.toString().getBytes(StandardCharsets.UTF_8));
            response.parseJsonByte();
        } catch (Exception e) {
            response.setResponseCode(200);
            response.setRetCode(ErrorConstant.ERRCODE_JSONDATA_BLANK);
            response.setRetMsg(ErrorConstant.ERRMSG_JSONDATA_BLANK);
        }
        return response;
    }
}
