/*
 * Wraps a map of HTTP header names to values. It serves as the header of a request and as both the
 * header and the trailer of a response.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public final class DPSGaeaHttpHeader {
    private static transient IpChange $ipChange;

    public HashMap<String, String> headers;

    public DPSGaeaHttpHeader(
            HashMap<String, String> headers) {
        // Keeps the caller's map itself, so later changes to that map are visible through this
        // object.
        this.headers = headers;
    }

    public DPSGaeaHttpHeader() {
    }

    public HashMap<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246880")) {
            return (HashMap<String, String>) ipChange.ipc$dispatch("246880", new Object[]{this});
        }
        // Returns the stored map, not a copy, so edits made through it change this header.
        return headers;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "246887")) {
            return (String) ipChange.ipc$dispatch("246887", new Object[]{this});
        }
        return "DPSGaeaHttpHeader{" +
                "headers=" + headers +
                "}";
    }

}
