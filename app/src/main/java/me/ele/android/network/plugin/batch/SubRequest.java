/*
 * Serializable description of one call inside a batch: its URL, HTTP method and body, each kept as
 * a string. BatchRequest.buildPayload fills it through the setters, and fastjson reads it back
 * through the getters when the batch is written out.
 */
package me.ele.android.network.plugin.batch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class SubRequest implements Serializable {
    /**
     * Set from GatewayRequest.getPath(), so it holds the request path as given there.
     */
    private String url;
    /**
     * Copied from GatewayRequest.method() without change.
     */
    private String method;
    /**
     * Already JSON text, so in the batch it appears as an escaped string: data {"a":1} is written
     * as the string "{\"a\":1}". It stays null when the request had no body content.
     */
    private String body;

    public void setMethod(String method) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122248")) {
            change.ipc$dispatch("122248", new Object[]{this, method});
            return;
        }

        this.method = method;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122254")) {
            change.ipc$dispatch("122254", new Object[]{this, url});
            return;
        }

        this.url = url;
    }

    public void setBody(String body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122236")) {
            change.ipc$dispatch("122236", new Object[]{this, body});
            return;
        }

        this.body = body;
    }

    public String getBody() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122201")) {
            return (String) change.ipc$dispatch("122201", new Object[]{this});
        }

        return body;
    }

    public String getMethod() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122215")) {
            return (String) change.ipc$dispatch("122215", new Object[]{this});
        }

        return method;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122229")) {
            return (String) change.ipc$dispatch("122229", new Object[]{this});
        }

        return url;
    }

    public SubRequest() {
    }

    private static transient IpChange $ipChange;
}
