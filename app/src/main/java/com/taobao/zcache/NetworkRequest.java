/*
 * Holds the fixed settings of one network request (URL, timeout, header map, trace and business
 * identifiers), set once by the constructor and read through getters. Each getter reads the
 * $ipChange hook and, if the runtime supports that getter's key, returns the hook's result instead
 * of the stored field.
 */
package com.taobao.zcache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class NetworkRequest {

    /** Instant-patch hook, assigned by the runtime through its field name */
    private static transient IpChange $ipChange;

    /** url */
    private final String url;
    /** timeout */
    private final int timeout;
    /** header */
    private final HashMap<String, String> header;
    /** traceId */
    private final String traceId;
    /** bizId */
    private final String bizId;

    /**
     * References are stored as given, without null checks or copies, so later changes by the
     * caller to the header map show through getHeader.
     */
    public NetworkRequest(String url, int timeout, HashMap<String, String> header, String traceId, String bizId) {
        this.url = url;
        this.timeout = timeout;
        this.header = header;
        this.traceId = traceId;
        this.bizId = bizId;
    }

    /**
     * get url
     * @return url
     */
    public String getUrl() {
        // Reading the static hook into a local once makes the support check and the dispatch use
        // the same hook.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115367")) {
            return (String) change.ipc$dispatch("115367", new Object[]{this});
        } else {
            return url;
        }
    }
    
    /**
     * get timeout
     * @return timeout
     */
    public int getTimeout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115349")) {
            // The dispatch result is cast to Integer and unboxed, so a null result throws
            // NullPointerException.
            return (Integer) change.ipc$dispatch("115349", new Object[]{this});
        } else {
            return timeout;
        }
    }
    
    /**
     * get header
     * @return header
     */
    public HashMap<String, String> getHeader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115341")) {
            // The cast is unchecked, so a wrongly typed map fails only when its entries are used.
            return (HashMap<String, String>) change.ipc$dispatch("115341", new Object[]{this});
        } else {
            return header;
        }
    }

    /**
     * get traceId
     * @return traceId
     */
    public String getTraceId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115360")) {
            return (String) change.ipc$dispatch("115360", new Object[]{this});
        } else {
            return traceId;
        }
    }

    /**
     * get bizId
     * @return bizId
     */
    public String getBizId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115326")) {
            return (String) change.ipc$dispatch("115326", new Object[]{this});
        } else {
            return bizId;
        }
    }

}
