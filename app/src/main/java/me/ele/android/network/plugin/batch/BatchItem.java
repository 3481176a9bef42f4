/*
 * Plain value holder for one request inside a batch: BatchBuilder fills the method, the request
 * path and the JSON text of the body, and fastjson writes it out through its getters.
 */
package me.ele.android.network.plugin.batch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BatchItem implements Serializable {
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil as soon as it is loaded.
        ReportUtil.addClassCallTime(-499109276);
        ReportUtil.addClassCallTime(1028243835);
    }
    private String method;
    /**
     * Already serialized JSON text, so it appears in the batch as a string value; null when the
     * request has no body.
     */
    private String body;
    /**
     * Holds the request path from GatewayRequest.getPath, not a full address.
     */
    private String url;

    public void setMethod(String method2) {
        if (AndroidInstantRuntime.support($ipChange, "112431")) {
            $ipChange.ipc$dispatch("112431", new Object[]{this, method2});
            return;
        }
        this.method = method2;
    }

    public void setUrl(String url2) {
        if (AndroidInstantRuntime.support($ipChange, "112434")) {
            $ipChange.ipc$dispatch("112434", new Object[]{this, url2});
            return;
        }
        this.url = url2;
    }

    public void setBody(String body2) {
        if (AndroidInstantRuntime.support($ipChange, "112426")) {
            $ipChange.ipc$dispatch("112426", new Object[]{this, body2});
            return;
        }
        this.body = body2;
    }

    public String getBody() {
        if (AndroidInstantRuntime.support($ipChange, "112403")) {
            return (String) $ipChange.ipc$dispatch("112403", new Object[]{this});
        }
        return this.body;
    }

    public String getMethod() {
        if (AndroidInstantRuntime.support($ipChange, "112408")) {
            return (String) $ipChange.ipc$dispatch("112408", new Object[]{this});
        }
        return this.method;
    }

    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "112417")) {
            return (String) $ipChange.ipc$dispatch("112417", new Object[]{this});
        }
        return this.url;
    }
}
