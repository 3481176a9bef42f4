/*
 * Carries the outcome of one network call: the API name, status and return codes, message,
 * headers, a JSON data body, the request parameters and an optional ResponseStats of timings and
 * transfer figures. The constructor or success fills the codes and data, while the setters for
 * api, headers, request params and stats return this so a reply can be finished in one chain.
 * ResponseStats is a nested holder whose figures are partly behind chained setters and partly
 * plain public fields.
 */
package me.ele.hb.location.net;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

@Keep
public class Response implements Serializable {
    /**
     * Set only through setApi or direct assignment; neither constructor writes it.
     */
    public String api;
    public String type;
    /**
     * Kept as a string; success stores 200 and the five-argument constructor stores whatever it is
     * given.
     */
    public String statusCode;
    public String retCode;
    public String retMsg;
    /**
     * Typed as Object, so callers must cast to whatever shape was stored.
     */
    public Object headers;
    /**
     * success and the constructor store the given instance as is, which may be null.
     */
    public JSONObject data;
    private ResponseStats responseStats;
    /**
     * Filled only by setRequestParams; no constructor sets it.
     */
    private java.util.Map<String, java.lang.Object> requestParams;

    public Response() {
    }

    /**
     * Puts the api argument into type, not into the api field, with statusCode 200 and both
     * retCode and retMsg SUCCESS; for example success("a.b", data) gives type a.b and a null api
     * until setApi is called.
     */
    public static Response success(String api, JSONObject data){
        return new Response(api, "200", "SUCCESS","SUCCESS", data);
    }

    public Response(String type, String statusCode, String retCode, String retMsg, JSONObject data) {
        this.type = type;
        this.statusCode = statusCode;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.data = data;
    }

    /**
     * The getters for the reply fields are final, so subclasses cannot change what they return.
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

    public ResponseStats getResponseStats() {
        return responseStats;
    }

    /**
     * Returns this so it can be chained with setHeaders, setApi and setRequestParams.
     */
    public Response setResponseStats(ResponseStats responseStats) {
        this.responseStats = responseStats;
        return this;
    }

    public Response setHeaders(Object headers){
        this.headers = headers;
        return this;
    }

    public Object getHeaders(){
        return headers;
    }

    public Response setApi(String api){
        this.api = api;
        return this;
    }

    public String getApi(){
        return api;
    }

    public Response setRequestParams(Map<String, Object> requestParams){
        this.requestParams = requestParams;
        return this;
    }

    public Map<String, Object> getRequestParams(){
        return requestParams;
    }

    /**
     * Includes responseStats through its own toString and prints null for any unset field.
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
     * Groups transfer figures held in private fields behind chained setters together with stage
     * timings held as public long fields without accessors; unset numbers stay zero.
     */
    public static class ResponseStats implements Serializable {

        private static final long serialVersionUID = -3959813960481367386L;

        private String connectionType;
        private long totalCostTime;
        private long serverCostTime;
        private long firstDataTime;
        private long receivedDataTime;
        private String eagleEyeTraceId;
        private long recvSize;
        /**
         * Stored as given; nothing here derives it from recvSize and the times.
         */
        private long dataSpeed;
        private int retryTimes;
        private String ip_port;


        /**
         * These public timings have no setters or getters, so they are read and written directly
         * as fields.
         */
        public long mtopTotalTime;
        public long mtopAllTime;
        public long mtopNetTotalTime;
        public long mtopWaitCallbackTime;
        public long mtopBuildParamsTime;
        public long mtopComputeWuaTime;
        public long mtopComputeMiniWuaTime;
        public long mtopComputeSignTime;
        public long netOneWayTime;
        public long netProcessTime;
        public long netSendWaitTime;


        public ResponseStats() {
        }

        /**
         * Fills only the four given values; receivedDataTime, recvSize, dataSpeed, retryTimes and
         * every public timing start at zero, while eagleEyeTraceId and ip_port start null.
         */
        public ResponseStats(String connectionType, long totalCostTime, long serverCostTime, long firstDataTime) {
            this.connectionType = connectionType;
            this.totalCostTime = totalCostTime;
            this.serverCostTime = serverCostTime;
            this.firstDataTime = firstDataTime;
        }

        public String getConnectionType() {
            return connectionType;
        }

        /**
         * Each setter in this class returns this, so several can be chained after construction.
         */
        public ResponseStats setConnectionType(String connectionType) {
            this.connectionType = connectionType;
            return this;
        }

        public long getTotalCostTime() {
            return totalCostTime;
        }

        public ResponseStats setTotalCostTime(long totalCostTime) {
            this.totalCostTime = totalCostTime;
            return this;
        }

        public long getServerCostTime() {
            return serverCostTime;
        }

        public ResponseStats setServerCostTime(long serverCostTime) {
            this.serverCostTime = serverCostTime;
            return this;
        }

        public long getFirstDataTime() {
            return firstDataTime;
        }

        public ResponseStats setFirstDataTime(long firstDataTime) {
            this.firstDataTime = firstDataTime;
            return this;
        }

        public ResponseStats setReceivedDataTime(long receivedDataTime) {
            this.receivedDataTime = receivedDataTime;
            return this;
        }

        public long getReceivedDataTime() {
            return receivedDataTime;
        }

        public String getEagleEyeTraceId() {
            return eagleEyeTraceId;
        }

        public ResponseStats setEagleEyeTraceId(String eagleEyeTraceId) {
            this.eagleEyeTraceId = eagleEyeTraceId;
            return this;
        }

        public long getRecvSize() {
            return recvSize;
        }

        public ResponseStats setRecvSize(long recvSize) {
            this.recvSize = recvSize;
            return this;
        }

        public long getDataSpeed() {
            return dataSpeed;
        }

        public ResponseStats setDataSpeed(long dataSpeed) {
            this.dataSpeed = dataSpeed;
            return this;
        }

        public int getRetryTimes() {
            return retryTimes;
        }

        public ResponseStats setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public String getIp_port() {
            return ip_port;
        }

        public ResponseStats setIp_port(String ip_port) {
            this.ip_port = ip_port;
            return this;
        }

        /**
         * Prints all 21 instance fields, private and public, in declaration order.
         */
        @Override
        public String toString() {
            return "ResponseStats{" +
                    "connectionType='" + connectionType + '\'' +
                    ", totalCostTime=" + totalCostTime +
                    ", serverCostTime=" + serverCostTime +
                    ", firstDataTime=" + firstDataTime +
                    ", receivedDataTime=" + receivedDataTime +
                    ", eagleEyeTraceId='" + eagleEyeTraceId + '\'' +
                    ", recvSize=" + recvSize +
                    ", dataSpeed=" + dataSpeed +
                    ", retryTimes=" + retryTimes +
                    ", ip_port='" + ip_port + '\'' +
                    ", mtopTotalTime=" + mtopTotalTime +
                    ", mtopAllTime=" + mtopAllTime +
                    ", mtopNetTotalTime=" + mtopNetTotalTime +
                    ", mtopWaitCallbackTime=" + mtopWaitCallbackTime +
                    ", mtopBuildParamsTime=" + mtopBuildParamsTime +
                    ", mtopComputeWuaTime=" + mtopComputeWuaTime +
                    ", mtopComputeMiniWuaTime=" + mtopComputeMiniWuaTime +
                    ", mtopComputeSignTime=" + mtopComputeSignTime +
                    ", netOneWayTime=" + netOneWayTime +
                    ", netProcessTime=" + netProcessTime +
                    ", netSendWaitTime=" + netSendWaitTime +
                    '}';
        }
    }
}
