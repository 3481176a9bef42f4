/*
 * Holds one HTTP reply: a code string, a numeric status, reason text, body bytes, and separate
 * header and trailer maps wrapped in DPSGaeaHttpHeader. It is passed with its request to
 * DPSHttpSendRequestCallback.onSuccess.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class DPSGaeaHttpResponse {
    private static transient IpChange $ipChange;

    /**
     * A text field separate from the numeric status. The two are set independently and nothing
     * here keeps them consistent.
     */
    public String code;

    public int status = 0;

    public String reason;

    public byte[] payload;

    public DPSGaeaHttpHeader header;

    /**
     * Second header block, kept apart from header; either one may be null, because neither
     * constructor checks it.
     */
    public DPSGaeaHttpHeader trailer;

    public DPSGaeaHttpResponse(
            String code,
            int status,
            String reason,
            byte[] payload,
            DPSGaeaHttpHeader header,
            DPSGaeaHttpHeader trailer) {
        this.code = code;
        this.status = status;
        this.reason = reason;
        // payload, header and trailer are stored by reference, not copied.
        this.payload = payload;
        this.header = header;
        this.trailer = trailer;
    }

    public DPSGaeaHttpResponse() {
    }

    public String getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246851")) {
            return (String) ipChange.ipc$dispatch("246851", new Object[]{this});
        }
        return code;
    }

    public int getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246909")) {
            // The hook's result is unboxed to int, so it must be a non-null Integer.
            return (int) ipChange.ipc$dispatch("246909", new Object[]{this});
        }
        return status;
    }

    public String getReason() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246897")) {
            return (String) ipChange.ipc$dispatch("246897", new Object[]{this});
        }
        return reason;
    }

    public byte[] getPayload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246888")) {
            return (byte[]) ipChange.ipc$dispatch("246888", new Object[]{this});
        }
        // Returns the stored array itself, so changing its bytes changes this response.
        return payload;
    }

    public DPSGaeaHttpHeader getHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246861")) {
            return (DPSGaeaHttpHeader) ipChange.ipc$dispatch("246861", new Object[]{this});
        }
        return header;
    }

    public DPSGaeaHttpHeader getTrailer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246937")) {
            return (DPSGaeaHttpHeader) ipChange.ipc$dispatch("246937", new Object[]{this});
        }
        return trailer;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246944")) {
            return (String) ipChange.ipc$dispatch("246944", new Object[]{this});
        }
        // payload prints as the array's type and hash rather than its contents. header and trailer
        // print through DPSGaeaHttpHeader.toString, or as null.
        return "DPSGaeaHttpResponse{" +
                "code=" + code +
                ",status=" + status +
                ",reason=" + reason +
                ",payload=" + payload +
                ",header=" + header +
                ",trailer=" + trailer +
                "}";
    }

}
