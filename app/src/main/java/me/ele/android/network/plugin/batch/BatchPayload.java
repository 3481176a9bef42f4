/*
 * Serializable holder for a batch body: an ordered map from request tag to SubRequest, plus a
 * timeout value. BatchRequest fills the map through the package-private setter, and fastjson
 * writes the object out through its getters.
 */
package me.ele.android.network.plugin.batch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class BatchPayload implements Serializable {
    /**
     * LinkedHashMap keeps the order in which BatchRequest added the tags, so the serialized batch
     * lists sub-requests in that order.
     */
    private LinkedHashMap<String, SubRequest> requests;
    /**
     * Defaults to 15000; BatchRequest.buildPayload never changes it, so batches it builds carry
     * that value.
     */
    private int timeout = 15000;

    public int getTimeout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122149")) {
            return (Integer) change.ipc$dispatch("122149", new Object[]{this});
        }

        return timeout;
    }

    public void setTimeout(int timeout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122164")) {
            change.ipc$dispatch("122164", new Object[]{this, timeout});
            return;
        }

        this.timeout = timeout;
    }

    void setRequests(LinkedHashMap<String, SubRequest> requests) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122159")) {
            change.ipc$dispatch("122159", new Object[]{this, requests});
            return;
        }

        this.requests = requests;
    }

    public LinkedHashMap<String, SubRequest> getRequests() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122143")) {
            return (LinkedHashMap) change.ipc$dispatch("122143", new Object[]{this});
        }

        return requests;
    }

    public BatchPayload() {
    }

    private static transient IpChange $ipChange;
}
