/*
 * Holds the result of one API call as a serializable value object. It carries status and
 * business-result strings, a fastjson JSONObject payload, an untyped headers object and the API
 * name, plus a nested ResponseStats record of timing, size, retry and endpoint figures. Every
 * accessor, the static factory and both toString methods first ask AndroidInstantRuntime.support
 * whether the shared static $ipChange handles that method's key. If it does, the call goes to
 * ipc$dispatch, and its result is cast and returned in place of the local body. Setters return the
 * receiver so calls chain, and ResponseStats is attached only through setResponseStats, never by a
 * constructor.
 */
package me.ele.hb.mtop;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

/**
 * The seven public fields can be written directly, while responseStats and requestParams are
 * private and reachable only through their accessors; anything never set stays null.
 */
public class ApiResponse implements Serializable {

    /**
     * Static, so one value serves every instance and every method; whenever support returns false
     * for a method's key, that method runs its own body instead.
     */
    private static transient IpChange $ipChange;

    /**
     * api's response type.
     */
    public String type;

    /**
     * http status code.
     */
    public String statusCode;

    /**
     * inner business result code.
     */
    public String retCode;

    /**
     * inner business msg.
     */
    public String retMsg;

    /**
     * business data.
     * like json format result {@link JSONObject}
     */
    public JSONObject data;

    /**
     * http headers.
     */
    public Object headers;

    /**
     * api name
     */
    public String api;

    /**
     * http responseStats {@link ResponseStats}
     */
    private ResponseStats responseStats;

    /**
     * request params.
     */
    private Map<String, Object> requestParams;

    /**
     * Builds a success response with statusCode "200" and both retCode and retMsg "SUCCESS",
     * passing data through unchanged; headers, responseStats and requestParams stay null until
     * set.
     */
    public static ApiResponse success(String api, JSONObject data) {
        // Reads the static field once into a local, so the support check and the dispatch below
        // use the same object even if $ipChange is replaced between them.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107356")) {
            // A static method has no receiver, so the dispatch array holds only api and data.
            return (ApiResponse) change.ipc$dispatch("107356", new Object[]{api, data});
        }
        // The status is stored as the text "200", not a number, since every status field here is a
        // String.
        return new ApiResponse(api, "200", "SUCCESS", "SUCCESS", data);
    }

    /**
     * Leaves every field null; callers fill them through the public fields or the chained setters.
     */
    public ApiResponse() {
    }

    /**
     * Stores each argument as given, without checks or copies, so any of them may be null.
     */
    public ApiResponse(String api, String statusCode, String retCode, String retMsg, JSONObject data) {
        this.type = api;
        this.statusCode = statusCode;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.data = data;
    }

    /**
     * This and the other getters through getData are final and cannot be overridden by subclasses,
     * unlike the later accessors.
     */
    public final String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107303")) {
            // Instance methods put this first in the dispatch array, ahead of any arguments; the
            // returned Object is cast to the return type, so a handler result of another type
            // throws ClassCastException.
            return (String) change.ipc$dispatch("107303", new Object[]{this});
        }
        return type;
    }

    public final String getStatusCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107289")) {
            return (String) change.ipc$dispatch("107289", new Object[]{this});
        }
        return statusCode;
    }

    public final String getRetCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107273")) {
            return (String) change.ipc$dispatch("107273", new Object[]{this});
        }
        return retCode;
    }

    public final String getRetMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107275")) {
            return (String) change.ipc$dispatch("107275", new Object[]{this});
        }
        return retMsg;
    }

    /**
     * Returns the stored JSONObject itself, so changes made through it alter this response's data
     * and what toString prints.
     */
    public final JSONObject getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107220")) {
            return (JSONObject) change.ipc$dispatch("107220", new Object[]{this});
        }
        return data;
    }

    /**
     * Null until setResponseStats runs, because neither constructor sets it.
     */
    public ResponseStats getResponseStats() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107267")) {
            return (ResponseStats) change.ipc$dispatch("107267", new Object[]{this});
        }
        return responseStats;
    }

    /**
     * Returns this for chaining, e.g. ApiResponse.success(api,
     * data).setResponseStats(stats).setHeaders(h) yields the same object with both extras filled.
     */
    public ApiResponse setResponseStats(ResponseStats responseStats) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107345")) {
            return (ApiResponse) change.ipc$dispatch("107345", new Object[]{this, responseStats});
        }
        this.responseStats = responseStats;
        return this;
    }

    /**
     * Headers are typed Object, so whoever reads them back through getHeaders must know the
     * concrete type the writer used.
     */
    public ApiResponse setHeaders(Object headers) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107324")) {
            return (ApiResponse) change.ipc$dispatch("107324", new Object[]{this, headers});
        }
        this.headers = headers;
        return this;
    }

    public Object getHeaders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107243")) {
            // No cast is needed because the declared return type is already Object.
            return change.ipc$dispatch("107243", new Object[]{this});
        }
        return headers;
    }

    /**
     * Fills the api field, which toString prints first, and returns this for chaining.
     */
    public ApiResponse setApi(String api) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107314")) {
            return (ApiResponse) change.ipc$dispatch("107314", new Object[]{this, api});
        }
        this.api = api;
        return this;
    }

    public String getApi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107214")) {
            return (String) change.ipc$dispatch("107214", new Object[]{this});
        }
        return api;
    }

    /**
     * Keeps a reference to the caller's map, not a copy, so later changes to that map show through
     * getRequestParams and toString.
     */
    public ApiResponse setRequestParams(Map<String, Object> requestParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107337")) {
            return (ApiResponse) change.ipc$dispatch("107337", new Object[]{this, requestParams});
        }
        this.requestParams = requestParams;
        return this;
    }

    /**
     * The unchecked warning comes from casting the dispatched Object to a parameterized Map, whose
     * type arguments cannot be checked at runtime.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getRequestParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107261")) {
            return (Map<String, Object>) change.ipc$dispatch("107261", new Object[]{this});
        }
        return requestParams;
    }

    /**
     * Quotes the string fields, prints data, headers, responseStats and requestParams through
     * their own toString, and shows unset values as null, e.g. Response{api='null', type='x',
     * ...}.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107367")) {
            return (String) change.ipc$dispatch("107367", new Object[]{this});
        }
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
     * The private measurements are reached through fluent setters that return this, while the
     * eleven mtop and net timing fields at the end are public, have no accessors and are written
     * directly.
     */
    public static class ResponseStats implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * Fixed explicitly, so Java serialization does not compute the identifier from the class
         * shape and compatible edits such as added methods still read older serialized instances.
         */
        private static final long serialVersionUID = -3959813960481367386L;

        /**
         * request connection type.
         */
        private String connectionType;
        /**
         * total request time cost.
         */
        private long totalCostTime;
        /**
         * server cost time.
         */
        private long serverCostTime;
        /**
         * first data received
         */
        private long firstDataTime;
        /**
         * data received time.
         */
        private long receivedDataTime;
        /**
         * eagle eye trace id.
         */
        private String eagleEyeTraceId;

        /**
         * response data size
         */
        private long recvSize;

        /**
         * response data speed.
         */
        private long dataSpeed;

        /**
         * retry times
         */
        private int retryTimes;

        /**
         * ip:port for this response.
         */
        private String ip_port;

        /**
         * Leaves both strings null and every number 0.
         */
        public ResponseStats() {
        }

        /**
         * Sets only the connection type and the first three timings; receivedDataTime, recvSize,
         * dataSpeed, retryTimes, ip_port and the public timings stay 0 or null until written.
         */
        public ResponseStats(String connectionType, long totalCostTime, long serverCostTime, long firstDataTime) {
            this.connectionType = connectionType;
            this.totalCostTime = totalCostTime;
            this.serverCostTime = serverCostTime;
            this.firstDataTime = firstDataTime;
        }

        public String getConnectionType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107410")) {
                return (String) change.ipc$dispatch("107410", new Object[]{this});
            }
            return connectionType;
        }

        public ResponseStats setConnectionType(String connectionType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107512")) {
                return (ResponseStats) change.ipc$dispatch("107512", new Object[]{this, connectionType});
            }
            this.connectionType = connectionType;
            return this;
        }

        public long getTotalCostTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107501")) {
                // The Long cast is then unboxed to long, so the handler must return a non-null
                // Long here; null would throw NullPointerException.
                return (Long) change.ipc$dispatch("107501", new Object[]{this});
            }
            return totalCostTime;
        }

        public ResponseStats setTotalCostTime(long totalCostTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107642")) {
                // The long argument is boxed to Long when placed in the Object array for dispatch.
                return (ResponseStats) change.ipc$dispatch("107642", new Object[]{this, totalCostTime});
            }
            this.totalCostTime = totalCostTime;
            return this;
        }

        public long getServerCostTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107492")) {
                return (Long) change.ipc$dispatch("107492", new Object[]{this});
            }
            return serverCostTime;
        }

        public ResponseStats setServerCostTime(long serverCostTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107623")) {
                return (ResponseStats) change.ipc$dispatch("107623", new Object[]{this, serverCostTime});
            }
            this.serverCostTime = serverCostTime;
            return this;
        }

        public long getFirstDataTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107437")) {
                return (Long) change.ipc$dispatch("107437", new Object[]{this});
            }
            return firstDataTime;
        }

        public ResponseStats setFirstDataTime(long firstDataTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107558")) {
                return (ResponseStats) change.ipc$dispatch("107558", new Object[]{this, firstDataTime});
            }
            this.firstDataTime = firstDataTime;
            return this;
        }

        /**
         * Neither constructor sets receivedDataTime, so it reads 0 until this runs.
         */
        public ResponseStats setReceivedDataTime(long receivedDataTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107578")) {
                return (ResponseStats) change.ipc$dispatch("107578", new Object[]{this, receivedDataTime});
            }
            this.receivedDataTime = receivedDataTime;
            return this;
        }

        public long getReceivedDataTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107463")) {
                return (Long) change.ipc$dispatch("107463", new Object[]{this});
            }
            return receivedDataTime;
        }

        public String getEagleEyeTraceId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107433")) {
                return (String) change.ipc$dispatch("107433", new Object[]{this});
            }
            return eagleEyeTraceId;
        }

        public ResponseStats setEagleEyeTraceId(String eagleEyeTraceId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107552")) {
                return (ResponseStats) change.ipc$dispatch("107552", new Object[]{this, eagleEyeTraceId});
            }
            this.eagleEyeTraceId = eagleEyeTraceId;
            return this;
        }

        public long getRecvSize() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107468")) {
                return (Long) change.ipc$dispatch("107468", new Object[]{this});
            }
            return recvSize;
        }

        public ResponseStats setRecvSize(long recvSize) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107596")) {
                return (ResponseStats) change.ipc$dispatch("107596", new Object[]{this, recvSize});
            }
            this.recvSize = recvSize;
            return this;
        }

        public long getDataSpeed() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107424")) {
                return (Long) change.ipc$dispatch("107424", new Object[]{this});
            }
            return dataSpeed;
        }

        /**
         * Stored exactly as given; nothing here derives it from recvSize or the timings, so
         * callers keep the two consistent themselves.
         */
        public ResponseStats setDataSpeed(long dataSpeed) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107527")) {
                return (ResponseStats) change.ipc$dispatch("107527", new Object[]{this, dataSpeed});
            }
            this.dataSpeed = dataSpeed;
            return this;
        }

        public int getRetryTimes() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107477")) {
                // The Integer cast unboxes to int, so the handler must return a non-null Integer.
                return (Integer) change.ipc$dispatch("107477", new Object[]{this});
            }
            return retryTimes;
        }

        public ResponseStats setRetryTimes(int retryTimes) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107613")) {
                // The int argument is boxed to Integer in the dispatch array.
                return (ResponseStats) change.ipc$dispatch("107613", new Object[]{this, retryTimes});
            }
            this.retryTimes = retryTimes;
            return this;
        }

        public String getIp_port() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107449")) {
                return (String) change.ipc$dispatch("107449", new Object[]{this});
            }
            return ip_port;
        }

        /**
         * The value is stored as given, with no parsing or format check.
         */
        public ResponseStats setIp_port(String ip_port) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107567")) {
                return (ResponseStats) change.ipc$dispatch("107567", new Object[]{this, ip_port});
            }
            this.ip_port = ip_port;
            return this;
        }

        /**
         * Prints the private fields first and then the eleven public timings, so the timings
         * appear even though they have no getters; anything never written prints as 0 or null.
         */
        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "107674")) {
                return (String) change.ipc$dispatch("107674", new Object[]{this});
            }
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

        /**
         * No constructor or setter writes these public timings, so each holds 0 unless assigned
         * directly; their place in toString comes from its concatenation order, not from where
         * they are declared.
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

    }
}
