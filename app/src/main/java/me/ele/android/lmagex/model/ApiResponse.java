/*
 * Carries the result of one API call: its type, status and return codes, message, JSON payload and
 * headers. Private fields that are reached only through accessors hold network statistics, the
 * request parameters and the ApiRequest that produced the response. The static success factory
 * builds a response with fixed "200" and "SUCCESS" values, and most setters return this so calls
 * can be chained. NetworkStats2 gathers timing and size figures, partly through chained setters
 * and partly through public long fields that are written directly.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.api.ApiRequest;

public class ApiResponse implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances be read again after compatible edits to
     * the class, instead of relying on a default computed from the class shape.
     */
    private static final long serialVersionUID = -2514687059178652511L;

    /**
     * The five-argument constructor does not set api; only setApi or a direct assignment fills it.
     */
    public String api;
    public String type;
    public String statusCode;
    public String retCode;
    public String retMsg;
    public JSONObject data;
    /**
     * There are two header fields. headers is untyped and used by setHeaders, getHeaders and
     * toString. header is a multimap with no accessor and is not printed by toString.
     */
    public Object headers;
    public Map<String, List<String>> header;// 响应头
    public String responseType;// 响应类型

    public String errorType;// 错误类型
    public Map<String,Object> content;

    private NetworkStats2 responseStats;
    private Map<String, Object> requestParams;
    private ApiRequest mtopParams;

    /**
     * Leaves every field null, so an instance can be built first and filled afterwards.
     */
    public ApiResponse() {
    }

    /**
     * The api argument is passed into the type slot. For example, success("x", data) yields type
     * "x", statusCode "200", retCode and retMsg "SUCCESS", and api still null.
     */
    public static ApiResponse success(String api, JSONObject data) {
        return new ApiResponse(api, "200", "SUCCESS", "SUCCESS", data);
    }

    /**
     * The first parameter is stored in type, not api.
     */
    public ApiResponse(String type, String statusCode, String retCode, String retMsg, JSONObject data) {
        this.type = type;
        this.statusCode = statusCode;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.data = data;
    }

    /**
     * These getters are final, so subclasses cannot override them, while the remaining accessors
     * can be.
     */
    public final String getType() {
        return type;
    }

    public final String getStatusCode() {
        return statusCode;
    }

    public final String getRetCode() {
        return retCode;
    }

    public final String getRetMsg() {
        return retMsg;
    }

    public final JSONObject getData() {
        return data;
    }

    public NetworkStats2 getResponseStats() {
        return responseStats;
    }

    public ApiResponse setResponseStats(NetworkStats2 responseStats) {
        this.responseStats = responseStats;
        return this;
    }

    public ApiResponse setHeaders(Object headers) {
        this.headers = headers;
        return this;
    }

    public Object getHeaders() {
        return headers;
    }

    public ApiResponse setApi(String api) {
        this.api = api;
        return this;
    }

    public String getApi() {
        return api;
    }

    public ApiResponse setRequestParams(Map<String, Object> requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public ApiResponse setMtopParams(ApiRequest mtopParams) {
        this.mtopParams = mtopParams;
        return this;
    }

    public ApiRequest getMtopParams() {
        return mtopParams;
    }

    public String getResponseType() {
        return responseType;
    }

    /**
     * Returns void, so it cannot be chained like setApi or setHeaders.
     */
    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    /**
     * Prints api, type, the codes, message, data, headers, stats and request parameters. It leaves
     * out header, responseType, errorType, content and mtopParams.
     */
    @Override
    public String toString() {
        return "Response{" +
                "api='" + api + '\'' +
                ", type='" + type + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", data=" + data +
                ", headers=" + headers +
                ", responseStats=" + responseStats +
                ", requestParams=" + requestParams +
                '}';
    }

    /**
     * Unset numeric fields stay 0 and strings stay null. Readers therefore cannot tell a missing
     * measurement from a zero one.
     */
    public static class NetworkStats2 implements Serializable {
        private static final long serialVersionUID = -3959813960481367386L;
        private String connectionType;
        private long totalCostTime;
        private long serverCostTime;
        private long firstDataTime;
        private long receivedDataTime;
        private long dataSpeed;
        private long recvSize;
        /**
         * The value is kept as one string and is never split into its parts here.
         */
        private String ip_port;
        private int retryTimes;
        private String eagleEyeTraceId;

        //耗时统计
        public long lmagexMtopBuilderParamsTime;
        public long lmagexMtopParseRetCodeTime;
        public long lmagexMtopParseDataTime;

        //Mtop时间埋点
        public long mtopAllTime;
        public long mtopTotalTime;
        public long mtopComputeSignTime;
        public long mtopBuildParamsTime;
        public long mtopComputeWuaTime;
        public long mtopComputeMiniWuaTime;
        public long mtopWaitCallbackTime;
        public long mtopNetTotalTime;
        public long netProcessTime;
        public long netOneWayTime;
        public long netSendWaitTime;

        public NetworkStats2() {
        }


        /**
         * Sets only the connection type and three time values. Received time, speed, size,
         * address, retries and trace id keep their defaults until their setters are called.
         */
        public NetworkStats2(String connectionType, long totalCostTime, long serverCostTime, long firstDataTime) {
            this.connectionType = connectionType;
            this.totalCostTime = totalCostTime;
            this.serverCostTime = serverCostTime;
            this.firstDataTime = firstDataTime;
        }

        public String getConnectionType() {
            return connectionType;
        }

        public NetworkStats2 setConnectionType(String connectionType) {
            this.connectionType = connectionType;
            return this;
        }

        public long getTotalCostTime() {
            return totalCostTime;
        }

        public NetworkStats2 setTotalCostTime(long totalCostTime) {
            this.totalCostTime = totalCostTime;
            return this;
        }

        public long getServerCostTime() {
            return serverCostTime;
        }

        public NetworkStats2 setServerCostTime(long serverCostTime) {
            this.serverCostTime = serverCostTime;
            return this;
        }

        public long getFirstDataTime() {
            return firstDataTime;
        }

        public NetworkStats2 setFirstDataTime(long firstDataTime) {
            this.firstDataTime = firstDataTime;
            return this;
        }

        public NetworkStats2 setReceivedDataTime(long receivedDataTime) {
            this.receivedDataTime = receivedDataTime;
            return this;
        }

        public long getReceivedDataTime() {
            return receivedDataTime;
        }

        public String getEagleEyeTraceId() {
            return eagleEyeTraceId;
        }

        public NetworkStats2 setEagleEyeTraceId(String eagleEyeTraceId) {
            this.eagleEyeTraceId = eagleEyeTraceId;
            return this;
        }

        public long getRecvSize() {
            return recvSize;
        }

        public NetworkStats2 setRecvSize(long recvSize) {
            this.recvSize = recvSize;
            return this;
        }

        public long getDataSpeed() {
            return dataSpeed;
        }

        public NetworkStats2 setDataSpeed(long dataSpeed) {
            this.dataSpeed = dataSpeed;
            return this;
        }

        public int getRetryTimes() {
            return retryTimes;
        }

        public NetworkStats2 setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public String getIp_port() {
            return ip_port;
        }

        public NetworkStats2 setIp_port(String ip_port) {
            this.ip_port = ip_port;
            return this;
        }
    }
}
