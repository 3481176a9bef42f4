/*
 * Turns a MtopParams2 into an MTOP call, sends it synchronously and flattens the reply into an
 * ApiResponse. request builds the MtopRequest and MtopBusiness and maps the string options to SDK
 * enums and flags. It then parses the returned bytes as JSON to pull out "data" and the first
 * "ret" entry, and copies the SDK timing and network statistics. requestAsync only wraps request
 * and hands its result to a callback. All calls share the one Mtop instance and ttid set up in the
 * constructor, and request turns any Throwable into an ApiResponse with code "0" instead of
 * letting it propagate.
 */
package me.ele.hb.mtop;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.hb.location2.HbContext;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

/**
 * Default gateway that builds MTOP requests
 * from the given params and sends them.
 *
 */
public class MtopGateway implements MtopService {

    private Mtop mtop;
    /**
     * Empty ttid, passed both to Mtop.instance and to every MtopBusiness.build.
     */
    private String ttid = "";

    public MtopGateway() {
        // Calls HbContext.getApplication() at construction, so the application must be available
        // before the first MtopClient.getInstance call, which creates the default gateway.
        this.mtop = Mtop.instance("MTOP_ID_ELEME", HbContext.getApplication(), ttid);
    }

    /**
     * Despite the name, this runs request on the calling thread and invokes the callback before
     * returning. The catch builds the same error shape request uses, timed from entry.
     */
    @Override
    public void requestAsync(final MtopParams2 params, final ResultCallback callback) {
        ApiResponse.ResponseStats responseStats = new ApiResponse.ResponseStats();
        long currentTime = SystemClock.uptimeMillis();
        try {
            ApiResponse apiResponse = this.request(params);
            callback.onResult(apiResponse);
        } catch (Throwable e) {
            ApiResponse apiResponse = new ApiResponse("mtop", "0", "UNKNOW_ERROR", e.getMessage(), null);
            responseStats.setTotalCostTime(SystemClock.uptimeMillis() - currentTime);
            apiResponse.setResponseStats(responseStats);
            callback.onResult(apiResponse);
        }
    }

    @Override
    public ApiResponse request(MtopParams2 params) {
        // Start of the whole call, used only to time failures when no cost was recorded.
        long currentTime = SystemClock.uptimeMillis();
        ApiResponse.ResponseStats responseStats = new ApiResponse.ResponseStats();
        try {
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(params.api);
            // A null or empty version falls back to "1.0".
            mtopRequest.setVersion(TextUtils.isEmpty(params.version) ? "1.0" : params.version);
            // Data is sent as a fastjson string only when the map has entries; a null or empty map
            // leaves the request without data.
            if (params.data != null && !params.data.isEmpty()) {
                mtopRequest.setData(JSON.toJSONString(params.data));
            }
            // needEcode drives both the ecode and session flags, and below it is also the default
            // for showing the login UI.
            mtopRequest.setNeedEcode(params.needEcode);
            mtopRequest.setNeedSession(params.needEcode);

            boolean needLogin = params.needEcode;
            // sessionExpiredOption overrides whether the login UI is shown
            if (!TextUtils.isEmpty(params.sessionExpiredOption)) {
                // Only these two exact values change needLogin; any other string, such as a
                // lowercase variant, keeps the needEcode default.
                switch (params.sessionExpiredOption) {
                    case "AutoLoginOnly":
                        needLogin = false;
                        break;
                    case "AutoLoginAndManualLogin":
                        needLogin = true;
                        break;
                }
            }

            // buildBusiness already sets default domains; the call below replaces them only when
            // params.domain is given and bizType is empty, reading its "prod", "pre" and "daily"
            // keys.
            MtopBusiness mtopBuilder = buildBusiness(mtopRequest);
            //提供自定义domain接口
            if (params.domain != null && TextUtils.isEmpty(params.bizType)) {
                mtopBuilder.setCustomDomain(
                        params.domain.get("prod"),
                        params.domain.get("pre"),
                        params.domain.get("daily"));
            }
            mtopBuilder.useWua();
            // Applied after the session option, so needEcode true with "AutoLoginOnly" gives
            // showLoginUI(false).
            mtopBuilder.showLoginUI(needLogin);

            if (params.useWua) {
                mtopBuilder.useWua();
            }


            // Matching is case-sensitive, so null, "post" or "PUT" all end up as GET.
            if (params.method != null) {
                switch (params.method) {
                    case "POST":
                        mtopBuilder.reqMethod(MethodEnum.POST);
                        break;
                    case "GET":
                        mtopBuilder.reqMethod(MethodEnum.GET);
                        break;
                    case "PATCH":
                        mtopBuilder.reqMethod(MethodEnum.PATCH);
                        break;
                    case "HEAD":
                        mtopBuilder.reqMethod(MethodEnum.HEAD);
                        break;
                    default:
                        mtopBuilder.reqMethod(MethodEnum.GET);
                }
            } else {
                mtopBuilder.reqMethod(MethodEnum.GET);
            }

            // Unknown or differently cased data types leave the JSON type unset here.
            if (!TextUtils.isEmpty(params.dataType)) {
                switch (params.dataType) {
                    case "json":
                        mtopBuilder.setJsonType(JsonTypeEnum.JSON);
                        break;
                    case "originaljson":
                        mtopBuilder.setJsonType(JsonTypeEnum.ORIGINALJSON);
                        break;
                }
            }

            // Headers, page name and biz topic are applied only when non-empty.
            if (params.headers != null && !params.headers.isEmpty()) {
                mtopBuilder.headers(params.headers);
            }
            if (!TextUtils.isEmpty(params.pageName)) {
                mtopBuilder.setPageName(params.pageName);
            }
            if (!TextUtils.isEmpty(params.bizTopic)) {
                mtopBuilder.setBizTopic(params.bizTopic);
            }
            // cost covers only the blocking syncRequest, not request building, and becomes
            // totalCostTime only when statistics are present.
            long start = SystemClock.uptimeMillis();
            MtopResponse mtopResponse = mtopBuilder.syncRequest();
            long cost = SystemClock.uptimeMillis() - start;
            String retMsg = null;
            JSONArray ret = null;
            JSONObject data = null;
            // Null byte data leaves data and ret null; a body that fails to parse is logged and
            // the fields not yet read stay null.
            if (mtopResponse.getBytedata() != null) {
                try {
                    JSONObject jsonObject =
                            JSON.parseObject(new String(mtopResponse.getBytedata()));
                    data = jsonObject.getJSONObject("data");
                    ret = jsonObject.getJSONArray("ret");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the first ret entry is read: "CODE::message" gives retMsg "message", and
            // "A::B::C" gives "B". A non-string entry fails the cast and is logged, leaving retMsg
            // null.
            if (ret != null && ret.size() > 0) {
                try {
                    String rawRet = (String) ret.get(0);
                    if (rawRet.contains("::")) {
                        String[] infoString = rawRet.split("::");
                        if (infoString.length > 1) {
                            retMsg = infoString[1];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Fallback order for the message: text after "::", then the response retCode, then
            // "UNKNOW".
            if (TextUtils.isEmpty(retMsg)) {
                if (!TextUtils.isEmpty(mtopResponse.getRetCode())) {
                    retMsg = mtopResponse.getRetCode();
                } else {
                    retMsg = "UNKNOW";
                }
            }
            // The code is the response code as a string and retCode the raw value, so retMsg can
            // differ from retCode.
            ApiResponse apiResponse =
                    new ApiResponse("mtop", String.valueOf(mtopResponse.getResponseCode()), mtopResponse.getRetCode(), retMsg, data);
            apiResponse.setApi(params.api);
            apiResponse.setHeaders(mtopResponse.getHeaderFields());
            // Without MtopStatistics, responseStats stays empty, including totalCostTime.
            MtopStatistics mst = mtopResponse.getMtopStat();
            if (null != mst) {
                responseStats.setTotalCostTime(cost);
                responseStats.setEagleEyeTraceId(mst.eagleEyeTraceId);
                responseStats.mtopTotalTime = mst.totalTime;
                responseStats.mtopAllTime = mst.allTime;
                responseStats.mtopNetTotalTime = mst.netTotalTime;
                responseStats.mtopBuildParamsTime = mst.buildParamsTime;
                responseStats.mtopWaitCallbackTime = mst.waitCallbackTime;
                responseStats.mtopComputeWuaTime = mst.computeWuaTime;
                responseStats.mtopComputeMiniWuaTime = mst.computeMiniWuaTime;
                responseStats.mtopComputeSignTime = mst.computeSignTime;

                NetworkStats networkStats = mst.getNetworkStats();
                if (null != networkStats) {
                    responseStats.netProcessTime = networkStats.processTime;
                    responseStats.netSendWaitTime = networkStats.sendWaitTime;
                    responseStats.netOneWayTime = networkStats.oneWayTime_ANet;

                    responseStats.setDataSpeed(networkStats.dataSpeed);
                    responseStats.setIp_port(networkStats.ip_port);
                    responseStats.setRetryTimes(networkStats.retryTimes);
                    responseStats.setRecvSize(networkStats.recvSize);
                    responseStats.setConnectionType(networkStats.connectionType);

                    responseStats.setFirstDataTime(networkStats.firstDataTime);
                    responseStats.setServerCostTime(networkStats.serverRT);
                    // Received-data time adds both parts: firstDataTime 120 plus recDataTime 30
                    // gives 150.
                    responseStats.setReceivedDataTime(networkStats.firstDataTime + networkStats.recDataTime);
                }
            }
            apiResponse.setResponseStats(responseStats);
            return apiResponse;
        } catch (Throwable e) {
            // Failure response: code "0", retCode "UNKNOW_ERROR", the exception message and null
            // data.
            ApiResponse apiResponse = new ApiResponse("mtop", "0", "UNKNOW_ERROR", e.getMessage(), null);
            // Keeps the syncRequest-only cost if statistics were already filled before the throw;
            // otherwise uses the time since entry.
            if (responseStats.getTotalCostTime() <= 0) {
                responseStats.setTotalCostTime(SystemClock.uptimeMillis() - currentTime);
            }
            apiResponse.setResponseStats(responseStats);
            return apiResponse;
        }
    }

    /**
     * Builds on the shared mtop and ttid and presets the three environment domains, which request
     * may later replace.
     */
    public MtopBusiness buildBusiness(MtopRequest mtopRequest) {

        MtopBusiness mtopBuilder = MtopBusiness.build(mtop, mtopRequest, ttid)
                .setCustomDomain(
                        "fingerprint-gateway.example",
                        "pre-fingerprint-gateway.example",
                        "daily-gateway.example");
        return mtopBuilder;
    }

}
