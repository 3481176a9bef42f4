/*
 * Describes one network call as a bean whose fields fastjson maps to the named JSON keys. parse
 * builds it from a loosely typed map, and copy makes a shallow duplicate. Two transient slots
 * carry a tracing Tracker and a PageStateModel beside the request, outside its JSON and Java
 * serialized forms.
 */
package me.ele.android.lmagex.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.utils.TraceUtil2;

public class ApiRequest implements Serializable {

    private static final long serialVersionUID = 1135298668611741247L;
    @JSONField(name = "api")
    public String api;
    @JSONField(name = "instanceID")
    public String instanceID = "INNER";
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "bizType")
    public String bizType;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "dataType")
    public String dataType;
    @JSONField(name = "useWua")
    public boolean useWua;
    @JSONField(name = "needEcode")
    public boolean needEcode;
    @JSONField(name = "sessionExpiredOption")
    public String sessionExpiredOption;
    @JSONField(name = "headers")
    public Map<String, String> headers;
    @JSONField(name = "data")
    public Map<String, Object> data;
    @JSONField(name = "domain")
    public Map<String, String> domain;
    @JSONField(name = "pageName")
    public String pageName;
    @JSONField(name = "recoveryApi")
    public String recoveryApi;
    @JSONField(name = "recoveryApiVersion")
    public String recoveryApiVersion;
    public boolean isRecoveryRequest;
    @JSONField(name = "socketTimeout")
    public int socketTimeout;
    @JSONField(name = "streamModel")
    public boolean streamModel;
    @JSONField(name = "autoRetry")
    public boolean autoRetry = true;
    @JSONField(name = "callbackInMainThread")
    public boolean callbackInMainThread = true;
    @JSONField(name = "supportZstd")
    public boolean supportZstd = false;

    /**
     * Wraps the map in a JSONObject and lets fastjson bind its keys to the annotated fields,
     * ignoring keys it does not know. The finally block flushes the trace event even when binding
     * throws.
     */
    public static ApiRequest parse(Map<String, Object> data) {
        TraceUtil2.logEvent("MtopParams#parase");
        try{
            return new JSONObject(data).toJavaObject(ApiRequest.class);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * This is a shallow copy: headers, data and domain stay the same map objects, so putting a
     * header into the copy also changes the original. requestSpan and pageStateModel are not
     * carried over.
     */
    public ApiRequest copy() {
        ApiRequest another = new ApiRequest();
        another.api = api;
        another.instanceID = instanceID;
        another.version = version;
        another.bizType = bizType;
        another.method = method;
        another.dataType = dataType;
        another.useWua = useWua;
        another.needEcode = needEcode;
        another.sessionExpiredOption = sessionExpiredOption;
        another.headers = headers;
        another.data = data;
        another.domain = domain;
        another.pageName = pageName;
        another.recoveryApi = recoveryApi;
        another.recoveryApiVersion = recoveryApiVersion;
        another.isRecoveryRequest = isRecoveryRequest;
        another.socketTimeout = socketTimeout;
        another.streamModel = streamModel;
        another.autoRetry = autoRetry;
        another.supportZstd = supportZstd;

        return another;
    }

    /**
     * Package-private and left out of both JSON and Java serialization, so it stays null after
     * deserialization until setRequestSpan is called.
     */
    @JSONField(serialize = false)
    transient TrackerFactory.Tracker requestSpan;

    /**
     * 传入链路追踪 tracker
     */
    public void setRequestSpan(TrackerFactory.Tracker span) {
        this.requestSpan = span;
    }

    public TrackerFactory.Tracker getRequestSpan() {
        return requestSpan;
    }

    /**
     * Treated the same way as requestSpan, so it is never written to either serialized form.
     */
    @JSONField(serialize = false)
    transient PageStateModel pageStateModel;

    public void setPageStateModel(PageStateModel stateModel) {
        this.pageStateModel = stateModel;
    }

    public PageStateModel getPageStateModel() {
        return pageStateModel;
    }
}
