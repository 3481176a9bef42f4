/*
 * Carries a response body as an InputStream together with its MIME type, encoding, status code,
 * reason phrase and headers, each kept in a plain field. Status code and reason phrase share one
 * setter, so they change together. The constructor sets a 200 status with reason phrase "OK" and
 * leaves responseHeaders null until it is set. Every method other than the constructor first lets
 * AndroidInstantRuntime claim its key; in that case the result of ipc$dispatch is used, and the
 * field is neither read nor written.
 */
package com.uc.webview.export;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

import java.io.InputStream;
import java.util.Map;

@Api
public class WebResourceResponse {
    private static transient IpChange $ipChange;
    private InputStream data;
    private String encoding;
    private String mimeType;
    private String reasonPhrase;
    private Map<String, String> responseHeaders;
    private int statusCode;

    static {
        ReportUtil.addClassCallTime(819491793);
    }

    /**
     * None of the three arguments is checked, so a null MIME type, encoding or stream is stored as
     * given.
     */
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        this.reasonPhrase = "OK";
        this.statusCode = 200;
    }

    /**
     * The value replaces the constructor's MIME type without validation, so null or any string is
     * kept as given.
     */
    public void setMimeType(String mimeType) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152209")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152209", new Object[]{this, mimeType});
            return;
        }
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152142")) {
            return (String)((IpChange)this.$ipChange).ipc$dispatch("152142", new Object[]{this});
        }
        return this.mimeType;
    }

    public void setEncoding(String encoding) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152199")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152199", new Object[]{this, encoding});
            return;
        }
        this.encoding = encoding;
    }

    public String getEncoding() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152136")) {
            return (String)((IpChange)this.$ipChange).ipc$dispatch("152136", new Object[]{this});
        }
        return this.encoding;
    }

    /**
     * The stream is only stored: nothing here reads, buffers, copies or closes it. Whoever
     * consumes getData receives this same stream object.
     */
    public void setData(InputStream data) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152180")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152180", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * The stream returned is the one last stored by the constructor or setData, and it may be
     * null.
     */
    public InputStream getData() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152128")) {
            return (InputStream)((IpChange)this.$ipChange).ipc$dispatch("152128", new Object[]{this});
        }
        return this.data;
    }

    public String getReasonPhrase() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152150")) {
            return (String)((IpChange)this.$ipChange).ipc$dispatch("152150", new Object[]{this});
        }
        return this.reasonPhrase;
    }

    /**
     * Stays 200 from the constructor until setStatusCodeAndReasonPhrase replaces it.
     */
    public int getStatusCode() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152169")) {
            return (Integer)((IpChange)this.$ipChange).ipc$dispatch("152169", new Object[]{this});
        }
        return this.statusCode;
    }

    /**
     * Updates both fields in one call, reason phrase first and then status code. Neither is
     * validated, so any int and any string, null included, is stored as given: for example, 404
     * with "Not Found", or 0 with null.
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152242")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152242", new Object[]{this, Integer.valueOf(statusCode), reasonPhrase});
            return;
        }
        this.reasonPhrase = reasonPhrase;
        this.statusCode = statusCode;
    }

    /**
     * Returns null until setResponseHeaders is called. After that it returns the caller's own map,
     * so later edits to that map show up here.
     */
    public Map<String, String> getResponseHeaders() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152157")) {
            return (Map)((IpChange)this.$ipChange).ipc$dispatch("152157", new Object[]{this});
        }
        return this.responseHeaders;
    }

    /**
     * The map is stored by reference and not copied, so passing null clears the headers back to
     * their initial null.
     */
    public void setResponseHeaders(Map<String, String> responseHeaders) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152234")) {
            ((IpChange)this.$ipChange).ipc$dispatch("152234", new Object[]{this, responseHeaders});
            return;
        }
        this.responseHeaders = responseHeaders;
    }
}
