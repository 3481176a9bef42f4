/*
 * Carries the outcome of a request as a serializable value: a type, status and return codes, a
 * JSONObject payload, plus an optional api name, headers, request parameters and a nested
 * ResponseStats of timing and transfer figures. Callers build one with the success factory or the
 * five-argument constructor, then attach the optional parts through setters that return the same
 * object so calls can chain. Every method first asks AndroidInstantRuntime whether a replacement
 * is registered for its own string key in the static $ipChange; if so, the arguments go to
 * ipc$dispatch and that result is returned instead of the method's own logic. No method validates
 * or copies what it stores.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Instances use Java serialization, so every non-transient instance field must be serializable
 * when written; headers and the values inside requestParams are typed Object, and a
 * non-serializable one makes ObjectOutputStream throw NotSerializableException.
 */
public class MagexResponse implements Serializable {

    /**
     * Static and transient, so it is shared by all instances and never part of the serialized
     * form; while it reports no support for a key, each method runs its own body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization and registers the class with ReportUtil under two
        // fixed ids; the second id is also the one ResponseStats registers.
        ReportUtil.addClassCallTime(145361620);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Only type and data come from the caller, and api, headers, responseStats and requestParams
     * stay null until set. Example: success("home", json) gives statusCode "200", with retCode and
     * retMsg both "SUCCESS".
     */
    public static MagexResponse success(String type, JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "69772")) {
            return (MagexResponse)$ipChange.ipc$dispatch("69772", new Object[]{type, data});
        } else {
            return new MagexResponse(type, "200", "SUCCESS", "SUCCESS", data);
        }
    }

    /**
     * Keeps the serialized form stable; changing it makes previously serialized responses fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2514687059178652511L;
    public String api;
    /**
     * type, statusCode, retCode, retMsg and data have no setters, so they change only through the
     * constructor or direct field writes, and direct writes bypass the dispatch check the methods
     * make.
     */
    public String type;
    public String statusCode;
    public String retCode;
    public String retMsg;
    public JSONObject data;
    /**
     * Typed Object so any header representation fits; setHeaders and getHeaders store and return
     * the same reference.
     */
    public Object headers;
    /**
     * Private, unlike the fields above, so reachable only through getResponseStats and
     * setResponseStats; null until set.
     */
    private ResponseStats responseStats;
    private Map<String, Object> requestParams;

    /**
     * Leaves every field null; callers then fill public fields directly or use the setters.
     */
    public MagexResponse() {
    }

    /**
     * Stores the references as given with no checks, so null or empty codes are kept as they are.
     */
    public MagexResponse(String type, String statusCode, String retCode, String retMsg, JSONObject data) {
        this.type = type;
        this.statusCode = statusCode;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.data = data;
    }

    /**
     * Final, so subclasses cannot change what is returned for the five constructor fields.
     */
    public final String getType() {
        return AndroidInstantRuntime.support($ipChange, "69708")
            ? (String)$ipChange.ipc$dispatch("69708", new Object[]{this})
            : this.type;
    }

    public final String getStatusCode() {
        return AndroidInstantRuntime.support($ipChange, "69699")
            ? (String)$ipChange.ipc$dispatch("69699", new Object[]{this})
            : this.statusCode;
    }

    public final String getRetCode() {
        return AndroidInstantRuntime.support($ipChange, "69665")
            ? (String)$ipChange.ipc$dispatch("69665", new Object[]{this})
            : this.retCode;
    }

    public final String getRetMsg() {
        return AndroidInstantRuntime.support($ipChange, "69680")
            ? (String)$ipChange.ipc$dispatch("69680", new Object[]{this})
            : this.retMsg;
    }

    public final JSONObject getData() {
        return AndroidInstantRuntime.support($ipChange, "69627")
            ? (JSONObject)$ipChange.ipc$dispatch("69627", new Object[]{this})
            : this.data;
    }

    public ResponseStats getResponseStats() {
        return AndroidInstantRuntime.support($ipChange, "69652")
            ? (ResponseStats)$ipChange.ipc$dispatch("69652", new Object[]{this})
            : this.responseStats;
    }

    /**
     * Returns this so attachment can chain, e.g. MagexResponse.success(t,
     * d).setApi(a).setResponseStats(s); when dispatched, the returned object comes from the
     * replacement instead.
     */
    public MagexResponse setResponseStats(ResponseStats responseStats) {
        if (AndroidInstantRuntime.support($ipChange, "69751")) {
            return (MagexResponse)$ipChange.ipc$dispatch("69751", new Object[]{this, responseStats});
        }
        this.responseStats = responseStats;
        return this;
    }

    public MagexResponse setHeaders(Object headers) {
        if (AndroidInstantRuntime.support($ipChange, "69730")) {
            return (MagexResponse)$ipChange.ipc$dispatch("69730", new Object[]{this, headers});
        }
        this.headers = headers;
        return this;
    }

    public Object getHeaders() {
        return AndroidInstantRuntime.support($ipChange, "69635")
            ? (Object)$ipChange.ipc$dispatch("69635", new Object[]{this})
            : this.headers;
    }

    public MagexResponse setApi(String api) {
        if (AndroidInstantRuntime.support($ipChange, "69715")) {
            return (MagexResponse)$ipChange.ipc$dispatch("69715", new Object[]{this, api});
        }
        this.api = api;
        return this;
    }

    public String getApi() {
        return AndroidInstantRuntime.support($ipChange, "69617")
            ? (String)$ipChange.ipc$dispatch("69617", new Object[]{this})
            : this.api;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show up in getRequestParams
     * and toString.
     */
    public MagexResponse setRequestParams(Map<String, Object> requestParams) {
        if (AndroidInstantRuntime.support($ipChange, "69741")) {
            return (MagexResponse)$ipChange.ipc$dispatch("69741", new Object[]{this, requestParams});
        }
        this.requestParams = requestParams;
        return this;
    }

    public Map<String, Object> getRequestParams() {
        return AndroidInstantRuntime.support($ipChange, "69643")
            ? (Map)$ipChange.ipc$dispatch("69643", new Object[]{this})
            : this.requestParams;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null'; data,
        // headers and requestParams use their own toString, and responseStats, which does not
        // override toString, prints Object's default class name and hash. Example: success("home",
        // null) yields Response{api='null', type='home', statusCode='200', retCode='SUCCESS', ...,
        // requestParams=null}.
        return AndroidInstantRuntime.support($ipChange, "69816")
            ? (String)$ipChange.ipc$dispatch("69816", new Object[]{this})
            : "Response{api='" + this.api + '\'' + ", " +
            "type='" + this.type + '\'' + ", " +
            "statusCode='" + this.statusCode + '\'' +
            ", retCode='" + this.retCode + '\'' +
            ", retMsg='" + this.retMsg + '\'' +
            ", data=" + this.data +
            ", headers=" + this.headers +
            ", responseStats=" + this.responseStats +
            ", requestParams=" + this.requestParams +
            '}';
    }

    /**
     * Holds per-request network figures: the private fields go through getter and setter pairs
     * whose setters return this for chaining, while the public net, mtop and lmagex time fields
     * have no accessors and are read and written directly. Unset long and int fields stay 0 and
     * strings stay null, so a 0 cannot be told apart from a value never recorded.
     */
    public static class ResponseStats implements Serializable {
        /**
         * Separate from the outer class's $ipChange, so replacements for these methods are looked
         * up independently.
         */
        private static transient IpChange $ipChange;
        /**
         * Pins the serialized form of the stats, which are written together with the response that
         * holds them.
         */
        private static final long serialVersionUID = -3959813960481367386L;
        private String connectionType;
        private long totalCostTime;
        private long serverCostTime;
        private long firstDataTime;
        private long receivedDataTime;
        private String eagleEyeTraceId;
        private long recvSize;
        private long dataSpeed;
        private int retryTimes;
        private String ip_port;
        public long netOneWayTime;
        public long netSendWaitTime;
        public long netProcessTime;
        public long mtopNetTotalTime;
        public long mtopTotalTime;
        public long mtopAllTime;
        public long mtopWaitCallbackTime;
        public long mtopComputeSignTime;
        public long mtopComputeWuaTime;
        public long mtopComputeMiniWuaTime;
        public long mtopBuildParamsTime;
        public long lmagexMtopBuilderParamsTime;
        public long lmagexMtopParseRetCodeTime;
        public long lmagexMtopParseDataTime;

        static {
            ReportUtil.addClassCallTime(-384019730);
            ReportUtil.addClassCallTime(1028243835);
        }

        public ResponseStats() {
        }

        /**
         * Fills only the connection type and three times; receivedDataTime, recvSize, dataSpeed,
         * retryTimes, eagleEyeTraceId, ip_port and all public fields keep their defaults.
         */
        public ResponseStats(String connectionType, long totalCostTime, long serverCostTime, long firstDataTime) {
            this.connectionType = connectionType;
            this.totalCostTime = totalCostTime;
            this.serverCostTime = serverCostTime;
            this.firstDataTime = firstDataTime;
        }

        public String getConnectionType() {
            return AndroidInstantRuntime.support($ipChange, "69847")
                ? (String)$ipChange.ipc$dispatch("69847", new Object[]{this})
                : this.connectionType;
        }

        public ResponseStats setConnectionType(String connectionType) {
            if (AndroidInstantRuntime.support($ipChange, "69948")) {
                return (ResponseStats)$ipChange.ipc$dispatch("69948", new Object[]{this, connectionType});
            }
            this.connectionType = connectionType;
            return this;
        }

        /**
         * The dispatched result is cast to Long and unboxed, so a replacement returning null
         * throws NullPointerException here; the same holds for the other long getters and for
         * getRetryTimes with Integer.
         */
        public long getTotalCostTime() {
            return AndroidInstantRuntime.support($ipChange, "69940")
                ? (Long)$ipChange.ipc$dispatch("69940", new Object[]{this})
                : this.totalCostTime;
        }

        public ResponseStats setTotalCostTime(long totalCostTime) {
            if (AndroidInstantRuntime.support($ipChange, "70061")) {
                // The long argument is autoboxed to Long when placed in the Object array for
                // dispatch.
                return (ResponseStats)$ipChange.ipc$dispatch("70061", new Object[]{this, totalCostTime});
            }
            this.totalCostTime = totalCostTime;
            return this;
        }

        public long getServerCostTime() {
            return AndroidInstantRuntime.support($ipChange, "69935")
                ? (Long)$ipChange.ipc$dispatch("69935", new Object[]{this})
                : this.serverCostTime;
        }

        public ResponseStats setServerCostTime(long serverCostTime) {
            if (AndroidInstantRuntime.support($ipChange, "70048")) {
                return (ResponseStats)$ipChange.ipc$dispatch("70048", new Object[]{this, serverCostTime});
            }
            this.serverCostTime = serverCostTime;
            return this;
        }

        public long getFirstDataTime() {
            return AndroidInstantRuntime.support($ipChange, "69887")
                ? (Long)$ipChange.ipc$dispatch("69887", new Object[]{this})
                : this.firstDataTime;
        }

        public ResponseStats setFirstDataTime(long firstDataTime) {
            if (AndroidInstantRuntime.support($ipChange, "69976")) {
                return (ResponseStats)$ipChange.ipc$dispatch("69976", new Object[]{this, firstDataTime});
            }
            this.firstDataTime = firstDataTime;
            return this;
        }

        public ResponseStats setReceivedDataTime(long receivedDataTime) {
            if (AndroidInstantRuntime.support($ipChange, "69988")) {
                return (ResponseStats)$ipChange.ipc$dispatch("69988", new Object[]{this, receivedDataTime});
            }
            this.receivedDataTime = receivedDataTime;
            return this;
        }

        public long getReceivedDataTime() {
            return AndroidInstantRuntime.support($ipChange, "69904")
                ? (Long)$ipChange.ipc$dispatch("69904", new Object[]{this})
                : this.receivedDataTime;
        }

        public String getEagleEyeTraceId() {
            return AndroidInstantRuntime.support($ipChange, "69878")
                ? (String)$ipChange.ipc$dispatch("69878", new Object[]{this})
                : this.eagleEyeTraceId;
        }

        public ResponseStats setEagleEyeTraceId(String eagleEyeTraceId) {
            if (AndroidInstantRuntime.support($ipChange, "69962")) {
                return (ResponseStats)$ipChange.ipc$dispatch("69962", new Object[]{this, eagleEyeTraceId});
            }
            this.eagleEyeTraceId = eagleEyeTraceId;
            return this;
        }

        public long getRecvSize() {
            return AndroidInstantRuntime.support($ipChange, "69915")
                ? (Long)$ipChange.ipc$dispatch("69915", new Object[]{this})
                : this.recvSize;
        }

        public ResponseStats setRecvSize(long recvSize) {
            if (AndroidInstantRuntime.support($ipChange, "69995")) {
                return (ResponseStats)$ipChange.ipc$dispatch("69995", new Object[]{this, recvSize});
            }
            this.recvSize = recvSize;
            return this;
        }

        public long getDataSpeed() {
            return AndroidInstantRuntime.support($ipChange, "69862")
                ? (Long)$ipChange.ipc$dispatch("69862", new Object[]{this})
                : this.dataSpeed;
        }

        public ResponseStats setDataSpeed(long dataSpeed) {
            if (AndroidInstantRuntime.support($ipChange, "69954")) {
                return (ResponseStats)$ipChange.ipc$dispatch("69954", new Object[]{this, dataSpeed});
            }
            this.dataSpeed = dataSpeed;
            return this;
        }

        public int getRetryTimes() {
            return AndroidInstantRuntime.support($ipChange, "69923")
                ? (Integer)$ipChange.ipc$dispatch("69923", new Object[]{this})
                : this.retryTimes;
        }

        /**
         * Stores the count as given; negative values are not rejected.
         */
        public ResponseStats setRetryTimes(int retryTimes) {
            if (AndroidInstantRuntime.support($ipChange, "70026")) {
                return (ResponseStats)$ipChange.ipc$dispatch("70026", new Object[]{this, retryTimes});
            }
            this.retryTimes = retryTimes;
            return this;
        }

        public String getIp_port() {
            return AndroidInstantRuntime.support($ipChange, "69891")
                ? (String)$ipChange.ipc$dispatch("69891", new Object[]{this})
                : this.ip_port;
        }

        public ResponseStats setIp_port(String ip_port) {
            if (AndroidInstantRuntime.support($ipChange, "69986")) {
                return (ResponseStats)$ipChange.ipc$dispatch("69986", new Object[]{this, ip_port});
            }
            this.ip_port = ip_port;
            return this;
        }
    }
}
