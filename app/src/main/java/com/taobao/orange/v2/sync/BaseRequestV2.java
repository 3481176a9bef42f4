/*
 * Performs a blocking HTTP GET to a fixed URL and turns the response body into a typed result
 * through subclass hooks. Subclasses supply query parameters, extra headers and the body parser.
 * syncRequest creates a connection from the global factory, sends the request, keeps the body and
 * response headers only on status 200, then parses. Outcome is reported through the inherited code
 * and message fields, with null returned on failure, and the parse time and response headers stay
 * readable afterwards through the getters.
 */
package com.taobao.orange.v2.sync;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.impl.TBNetConnection;
import com.taobao.orange.inner.INetConnection;
import com.taobao.orange.sync.BaseRequest;
import com.taobao.orange.util.OLog;

import java.util.List;
import java.util.Map;

/**
 * 网络请求
 */
public abstract class BaseRequestV2<T> extends BaseRequest<T> {
    /**
     * When this is non-null and the runtime reports support for a method's id, that method hands
     * its call to this handler and returns the handler's result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "V2.BaseRequestV2";
    private String mUrl;
    private long mParseCost = 0;
    /**
     * Assigned only after a 200 response, so it stays null after a failed request or before the
     * first one.
     */
    private Map<String, List<String>> mResponseHeaders;

    public BaseRequestV2(String url) {
        this.mUrl = url;
    }

    protected abstract Map<String, String> getHeaders();

    protected abstract Map<String, String> getReqParams();

    /**
     * Returning null makes syncRequest return null without setting code to 1, while throwing sets
     * code to -4.
     */
    protected abstract T parseResContent(byte[] content);

    public Map<String, List<String>> getHeadFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164915")) {
            return (Map) ipChange.ipc$dispatch("164915", new Object[]{this});
        }
        return this.mResponseHeaders;
    }

    @Override
    public T syncRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164937")) {
            return (T) ipChange.ipc$dispatch("164937", new Object[]{this});
        }
        boolean isPrintLog = OLog.isPrintLog(2);
        if (isPrintLog) {
            OLog.i(TAG, "syncRequest start", "cdn url", this.mUrl);
        }
        INetConnection Connection;
        // A factory failure returns here before any connection exists, so there is nothing to
        // disconnect.
        try {
            Connection = GlobalOrange.netConnection.newInstance();
        } catch (Throwable e) {
            OLog.e(TAG, "syncRequest", e, new Object[0]);
            message = e.getMessage();
            return null;
        }
        byte[] resContent = null;
        try {
            // Parameters are set before the URL is opened and headers after it, and connect is
            // called only once both are in place.
            Connection.setParams(getReqParams());
            Connection.openConnection(this.mUrl);
            Connection.setMethod("GET");
            Map<String, String> headers = getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    Connection.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // Only this connection implementation gets the extra f-refer header.
            if (Connection instanceof TBNetConnection) {
                Connection.addHeader("f-refer", "orange");
            }
            Connection.connect();
            httpCode = Connection.getResponseCode();
            if (httpCode == 200) {
                resContent = Connection.getResponse();
                this.mResponseHeaders = Connection.getHeadFields();
            }
        } catch (Throwable e) {
            OLog.e(TAG, "syncRequest fail", e, new Object[0]);
            message = e.getMessage();
        } finally {
            Connection.disconnect();
        }
        // Any non-200 status also lands here, because resContent is read only on 200; for example,
        // a 304 response yields code -2.
        if (resContent == null || resContent.length == 0) {
            code = -2;
            message = "content is empty";
            OLog.e(TAG, "syncRequest fail", "code", -2, "msg", message);
            return null;
        }
        long parseStart = System.currentTimeMillis();
        try {
            T result = parseResContent(resContent);
            this.mParseCost = System.currentTimeMillis() - parseStart;
            if (result == null) {
                return null;
            }
            code = 1;
            return result;
        } catch (Throwable e2) {
            code = -4;
            message = e2.getMessage();
            OLog.e(TAG, "syncRequest fail", e2, new Object[0]);
            return null;
        } finally {
            // Runs on every exit path, so mParseCost also covers a parse that threw.
            this.mParseCost = System.currentTimeMillis() - parseStart;
        }
    }

    public long getParseCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164929")) {
            return ((Long) ipChange.ipc$dispatch("164929", new Object[]{this})).longValue();
        }
        return this.mParseCost;
    }
}
