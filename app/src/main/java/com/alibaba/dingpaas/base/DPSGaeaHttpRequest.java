/*
 * Describes one outgoing HTTP request as a URL, a method string, a body in bytes and a
 * DPSGaeaHttpHeader. DPSHttpSendRequestCallback.onSuccess receives it alongside the response.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class DPSGaeaHttpRequest {
    private static transient IpChange $ipChange;

    public String url;

    public String method;

    /**
     * Request body; it stays null when the no-argument constructor is used.
     */
    public byte[] payload;

    public DPSGaeaHttpHeader header;

    public DPSGaeaHttpRequest(
            String url,
            String method,
            byte[] payload,
            DPSGaeaHttpHeader header) {
        this.url = url;
        this.method = method;
        // The array and the header are stored by reference, so later writes to the caller's array
        // change this request's body.
        this.payload = payload;
        this.header = header;
    }

    public DPSGaeaHttpRequest() {
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246991")) {
            return (String) ipChange.ipc$dispatch("246991", new Object[]{this});
        }
        return url;
    }

    public String getMethod() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246973")) {
            return (String) ipChange.ipc$dispatch("246973", new Object[]{this});
        }
        return method;
    }

    public byte[] getPayload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246983")) {
            return (byte[]) ipChange.ipc$dispatch("246983", new Object[]{this});
        }
        // Returns the stored array itself, so changing its bytes changes this request.
        return payload;
    }

    public DPSGaeaHttpHeader getHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246961")) {
            return (DPSGaeaHttpHeader) ipChange.ipc$dispatch("246961", new Object[]{this});
        }
        return header;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247003")) {
            return (String) ipChange.ipc$dispatch("247003", new Object[]{this});
        }
        // Arrays do not override toString, so payload prints as [B@ followed by a hex hash, never
        // as its bytes. header prints through DPSGaeaHttpHeader.toString, or as null.
        return "DPSGaeaHttpRequest{" +
                "url=" + url +
                ",method=" + method +
                ",payload=" + payload +
                ",header=" + header +
                "}";
    }

}
