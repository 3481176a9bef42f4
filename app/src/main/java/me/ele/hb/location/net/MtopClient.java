/*
 * Sends remote API calls through the Mtop SDK and turns each reply into a Response that carries
 * the status, the parsed data and timing stats. sendSync builds an MtopRequest from MtopParams and
 * configures an MtopBusiness with domain, login behaviour, HTTP method, JSON type, headers and
 * page name. It then runs the request as a blocking call, reads the body's "data" object and first
 * "ret" entry, and copies SDK and network timings into ResponseStats. sendAsync runs sendSync on
 * an IO thread and hands the result to the callback on the main thread, turning a stream error
 * into an UNKNOW_ERROR Response. Every request is built by buildBusiness on the one Mtop instance
 * created in the constructor.
 */
package me.ele.hb.location.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.device.UTDevice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.foundation.Application;
import me.ele.hb.location.cwifi.CWifiConfig;
import me.ele.hb.location.net.Response.ResponseStats;
import me.ele.hb.location.util.AppUtils2;
import me.ele.hb.location.util.DebugLog;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

public class MtopClient implements NetClient {
    /**
     * Created once in the constructor and shared by every MtopBusiness that buildBusiness builds.
     */
    private Mtop mtop;
    /**
     * The same ttid goes to both Mtop.instance and MtopBusiness.build, so the instance and each
     * request agree on it.
     */
    private String ttid = "";

    public MtopClient() {
        Context mContext = Application.getApplicationContext();

        // Called before the Mtop instance is created; its return value is not kept.
        UTDevice.getUtdid(mContext);

        // Gets the Mtop instance registered under the name "INNER", bound to the application
        // context.
        mtop = Mtop.instance("INNER", mContext, ttid);
    }

    @Override
    public void sendAsync(final MtopParams params, ResponseCallback callback) {

        // This stats object and startTimes are used only on the error path; a successful Response
        // carries the stats that sendSync filled in.
        final ResponseStats stats = new ResponseStats();

        final long startTimes = SystemClock.uptimeMillis();

        // sendSync blocks, so it runs on Schedulers.io(); both results and errors are switched to
        // the main thread before they reach the callback.
        Observable.<Response>create(e -> {
            MtopClient.this.emitOnSubscribe(params, e);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        callback::onResponse
                        , e -> {
                            MtopClient.emitError(stats, startTimes, callback, e);
                        });
    }

    /**
     * Emits exactly one Response and then completes; because sendSync catches Throwable itself,
     * request failures normally arrive here as an UNKNOW_ERROR Response through onNext, not
     * through onError.
     */
    private void emitOnSubscribe(MtopParams params, ObservableEmitter<Response> e) throws Exception {
        Response response = this.sendSync(params);
        e.onNext(response);
        e.onComplete();
    }

    /**
     * The cost is measured from the sendAsync call, so it includes the time spent waiting for the
     * IO thread; response code "0" marks a failure with no HTTP status.
     */
    private static void emitError(ResponseStats stats, long startTimes, ResponseCallback callback, Throwable error) throws Exception {
        Response response = new Response("mtop", "0", "UNKNOW_ERROR", error.getMessage(), null);
        stats.setTotalCostTime(SystemClock.uptimeMillis() - startTimes);
        response.setResponseStats(stats);
        callback.onResponse(response);
    }


    @Override
    public Response sendSync(MtopParams params) {
        // Used only by the catch block, to give a failed request a total cost measured from entry.
        long start = SystemClock.uptimeMillis();
        ResponseStats stats = new ResponseStats();

        try {
            //请求对象参数
            MtopRequest request = new MtopRequest();
            // api名称
            request.setApiName(params.api);
            // 版本号
            request.setVersion(TextUtils.isEmpty(params.version) ? "1.0" : params.version);
            //设置请求参数
            if (params.data != null && !params.data.isEmpty()) {
                // The data map is sent as a JSON string; a null or empty map leaves the request
                // data unset.
                request.setData(JSON.toJSONString(params.data));
            }

            // needEcode drives three things: encoding, the session requirement and the default for
            // auto-login below.
            request.setNeedEcode(params.needEcode);
            request.setNeedSession(params.needEcode);

            // The default comes from needEcode; "AutoLoginAndManualLogin" forces true,
            // "AutoLoginOnly" forces false, and any other option keeps the default.
            boolean needAutoLogin = params.needEcode;

            if (!TextUtils.isEmpty(params.sessionExpiredOption)) {
                switch (params.sessionExpiredOption) {
                    case "AutoLoginAndManualLogin":
                        needAutoLogin = true;
                        break;
                    case "AutoLoginOnly":
                        needAutoLogin = false;
                        break;
                }

            }
            // 创建mtop
            MtopBusiness business = buildBusiness(request);

            // 域名转换
            if (params.domain != null && TextUtils.isEmpty(params.bizType)) {
                // The caller's "prod", "pre" and "daily" hosts replace the default domain from
                // buildBusiness only when bizType is empty; a missing key passes null for that
                // environment.
                business.setCustomDomain(
                        params.domain.get("prod"),
                        params.domain.get("pre"),
                        params.domain.get("daily")
                );
            }
            business.useWua();
            // needAutoLogin decides whether the SDK may show a login UI for this request.
            business.showLoginUI(needAutoLogin);
            // wua计算
            if (params.useWua) {
                business.useWua();
            }

            // 请求方法
            if (params.method != null) {

                // "GET" and any unlisted string, such as "PUT", fall to GET, and a null method is
                // also GET, so every request gets a method.
                switch (params.method) {
                    case "POST":
                        business.reqMethod(MethodEnum.POST);
                        break;
                    case "PATCH":
                        business.reqMethod(MethodEnum.PATCH);
                        break;
                    case "HEAD":
                        business.reqMethod(MethodEnum.HEAD);
                        break;
                    case "GET":
                    default:
                        business.reqMethod(MethodEnum.GET);
                        break;
                }

            } else {
                business.reqMethod(MethodEnum.GET);
            }

            if (!TextUtils.isEmpty(params.dataType)) {

                // Only "originaljson" and "json" change the JSON type; any other value leaves the
                // SDK default.
                switch (params.dataType) {
                    case "originaljson":
                        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                        break;
                    case "json":
                        business.setJsonType(JsonTypeEnum.JSON);
                        break;
                }
            }

            // The tracing header is sent only in debuggable builds with a debug message set, as
            // "scm_project=" followed by that message.
            if(!TextUtils.isEmpty(DebugLog.debugMessage) && AppUtils2.isDebuggable()) {
                HashMap<String, String> hashMap = new HashMap<String, String>() {
                    {
                        put("EagleEye-UserData", "scm_project=" + DebugLog.debugMessage);
                    }};
                business.headers(hashMap);
            }

            // The SDK-version header is added only when CWifiConfig enables it.
            if (CWifiConfig.isSDKVersionEnabled()) {
                HashMap<String, String> hashMap = new HashMap<String, String>() {
                    {
                        put("x-hb-location-sdk-version", "1.0.0.49");
                    }};
                business.headers(hashMap);
            }


            // Caller headers are applied after the two conditional headers above.
            if (params.headers != null && !params.headers.isEmpty()) {
                Map<String, String> hashMap = params.headers;
                business.headers(hashMap);
            }

            if (!TextUtils.isEmpty(params.pageName)) {
                business.setPageName(params.pageName);
            }

            // totalCostTime covers only the blocking syncRequest, not the request setup above.
            long startRequest = SystemClock.uptimeMillis();
            MtopResponse res = business.syncRequest();

            long totalCostTime = SystemClock.uptimeMillis() - startRequest;

            JSONObject data = null;

            JSONArray retJsonArray = null;

            // The body is decoded with the platform charset; a parse failure is printed and leaves
            // data and ret null, so the Response is still built from the status codes.
            if (res.getBytedata() != null) {
                try {
                    String bodyText = new String(res.getBytedata());

                    JSONObject json = JSON.parseObject(bodyText);
                    data = json.getJSONObject("data");
                    retJsonArray = json.getJSONArray("ret");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            String mtopRetReason = null;
            // The first ret entry is read as "CODE::text"; for example, "CODE::Busy" gives the
            // reason "Busy", while a non-string entry throws, is caught here and leaves the reason
            // null.
            if (retJsonArray != null && retJsonArray.size() > 0) {
                try {
                    String retMessage = (String) retJsonArray.get(0);

                    if (retMessage.contains("::")) {
                        String[] retMessageArray = retMessage.split("::");

                        if (retMessageArray.length > 1) {
                            mtopRetReason = retMessageArray[1];
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            String reason = mtopRetReason;

            // The reason falls back in order: the ret text, then retCode, then "UNKNOW".
            if (TextUtils.isEmpty(reason)) {
                reason = !TextUtils.isEmpty(res.getRetCode()) ? res.getRetCode() : "UNKNOW";
            }

            Response response = new Response("mtop",
                    String.valueOf(res.getResponseCode()),
                    res.getRetCode(),
                    reason,
                    data);
            response.setApi(params.api);

            Map<String, List<String>> headerFields = res.getHeaderFields();
            response.setHeaders(headerFields);

            MtopStatistics mtopStat = res.getMtopStat();

            // Stats are filled only when the SDK returns statistics; otherwise the Response
            // carries stats with no cost set.
            if (mtopStat != null) {

                stats.setTotalCostTime(totalCostTime);

                stats.setEagleEyeTraceId(mtopStat.eagleEyeTraceId);
                stats.mtopTotalTime = mtopStat.totalTime;
                stats.mtopAllTime = mtopStat.allTime;
                stats.mtopNetTotalTime = mtopStat.netTotalTime;
                stats.mtopBuildParamsTime = mtopStat.buildParamsTime;
                stats.mtopWaitCallbackTime = mtopStat.waitCallbackTime;
                stats.mtopComputeWuaTime = mtopStat.computeWuaTime;
                stats.mtopComputeMiniWuaTime = mtopStat.computeMiniWuaTime;
                stats.mtopComputeSignTime = mtopStat.computeSignTime;

                NetworkStats networkStats = mtopStat.getNetworkStats();

                if (networkStats != null) {
                    stats.netProcessTime = networkStats.processTime;
                    stats.netSendWaitTime = networkStats.sendWaitTime;
                    stats.netOneWayTime = networkStats.oneWayTime_ANet;
                    stats.setDataSpeed(networkStats.dataSpeed);
                    stats.setIp_port(networkStats.ip_port);
                    stats.setRetryTimes(networkStats.retryTimes);
                    stats.setRecvSize(networkStats.recvSize);
                    stats.setConnectionType(networkStats.connectionType);
                    stats.setFirstDataTime(networkStats.firstDataTime);
                    stats.setServerCostTime(networkStats.serverRT);

                    // Received-data time is the first-data time plus the receive time; for
                    // example, 120 + 30 gives 150.
                    long receiveDataTime = networkStats.firstDataTime + networkStats.recDataTime;
                    stats.setReceivedDataTime(receiveDataTime);
                }

            }

            response.setResponseStats(stats);

            return response;
        } catch (Throwable e) {
            Response response = new Response("mtop", "0", "UNKNOW_ERROR", e.getMessage(), null);
            // Keeps a cost already recorded around syncRequest; otherwise records the time since
            // sendSync began.
            if (stats.getTotalCostTime() <= 0) {
                stats.setTotalCostTime(SystemClock.uptimeMillis() - start);
            }
            response.setResponseStats(stats);
            return response;
        }

    }

    /**
     * Every business starts with default prod, pre and daily domains; sendSync may replace them
     * with the caller's params.domain.
     */
    public MtopBusiness buildBusiness(MtopRequest request) {
        return MtopBusiness.build(mtop, request, ttid).setCustomDomain("fingerprint.example", "pre.fingerprint.example", "daily.fingerprint.example");
    }
}
