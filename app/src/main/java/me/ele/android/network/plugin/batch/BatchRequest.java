/*
 * Collects gateway requests and turns them into one JSON body keyed by each request's tag. Callers
 * add requests with addRequest, may check a tag with containsTag, then call toByteArray, which
 * builds a BatchPayload of SubRequest entries in insertion order and caches the encoded bytes.
 * Every method first offers the call to the AndroidInstantRuntime hook held in $ipChange and
 * returns that result when support answers true.
 */
package me.ele.android.network.plugin.batch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.ele.android.network.Checks;
import me.ele.android.network.gateway.GatewayRequest;

public class BatchRequest {

    /**
     * Kept in add order, and buildPayload walks it by index, so payload entries follow this order.
     */
    private final List<GatewayRequest> requests = new ArrayList<>();
    /**
     * Encoded payload, null until the first toByteArray call; after that, later addRequest calls
     * no longer change what toByteArray returns.
     */
    private byte[] bytes;

    public void addRequest(GatewayRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122138")) {
            change.ipc$dispatch("122138", new Object[]{this, request});
            return;
        }

        requests.add(request);
    }

    public boolean containsTag(Object tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122155")) {
            return (Boolean) change.ipc$dispatch("122155", new Object[]{this, tag});
        }

        // Linear scan comparing each request's tag with equals; an empty list yields false.
        for (int i = 0, size = requests.size(); i < size; i++) {
            GatewayRequest request = requests.get(i);
            if (request.getTag().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private BatchPayload buildPayload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122146")) {
            return (BatchPayload) change.ipc$dispatch("122146", new Object[]{this});
        }

        BatchPayload payload = new BatchPayload();
        // Keyed by tag, so requests sharing a tag keep a single entry: with tags a, b, a the map
        // holds a then b, and a maps to the third request's SubRequest.
        LinkedHashMap<String, SubRequest> map = new LinkedHashMap<>();
        for (int i = 0, size = requests.size(); i < size; i++) {
            GatewayRequest request = requests.get(i);
            SubRequest subRequest = new SubRequest();

            subRequest.setUrl(request.getPath());
            subRequest.setMethod(request.method());
            // The body stays unset when the request has no body or the body has no content;
            // otherwise the content value is embedded as a JSON string rather than as nested JSON.
            if (request.body() != null && request.body().getContent() != null) {
                subRequest.setBody(JSON.toJSONString(request.body().getContent().getValue()));
            }
            map.put(request.getTag(), subRequest);
        }
        payload.setRequests(map);
        return payload;
    }

    public byte[] toByteArray() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "122162")) {
            return (byte[]) change.ipc$dispatch("122162", new Object[]{this});
        }

        // Serialized once, then cached
        if (bytes == null) {
            // The payload is serialized, parsed into a JSONObject and written again, so the bytes
            // are the JSONObject's rendering of the payload, encoded with Checks.CHARSET.
            String json = JSON.toJSONString(buildPayload());
            JSONObject res = JSON.parseObject(json);
            String jsonStr = res.toJSONString();
            bytes = jsonStr.getBytes(Checks.CHARSET);
        }

        return bytes;
    }

    public BatchRequest() {
    }

    private static transient IpChange $ipChange;
}
