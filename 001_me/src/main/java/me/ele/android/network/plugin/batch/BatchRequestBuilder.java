/*
 * Collects NetworkRequest2 instances and encodes them as one JSON batch payload. addRequest
 * appends to an ordered list; toBytes then calls buildRequest, which maps each request to a
 * BatchSubRequest keyed by its tag, and caches the encoded bytes. Because toBytes caches on first
 * call, every addRequest must come before it; later additions are not reflected in the returned
 * bytes.
 */
package me.ele.android.network.plugin.batch;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.ele.android.network.Checks;
import me.ele.android.network.gateway.NetworkRequest2;

public class BatchRequestBuilder {
    private final List<NetworkRequest2> requests = new ArrayList<>();
    /**
     * Set lazily by toBytes and never reset, so the same array is returned on every later call.
     */
    private byte[] cachedBytes;

    public void addRequest(NetworkRequest2 request) {
        requests.add(request);
    }

    /**
     * Linear scan comparing each request's tag with equals; returns false for an empty builder.
     */
    public boolean containsTag(Object tag) {
        for (int i = 0, size = requests.size(); i < size; i++) {
            if (requests.get(i).getTag().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private BatchRequest buildRequest() {
        BatchRequest batchRequest = new BatchRequest();
        // LinkedHashMap keeps sub-requests in the order they were added; a duplicate tag replaces
        // the earlier entry's value but keeps its original position.
        LinkedHashMap<String, BatchSubRequest> subRequests = new LinkedHashMap<>();
        for (int i = 0, size = requests.size(); i < size; i++) {
            NetworkRequest2 request = requests.get(i);
            BatchSubRequest subRequest = new BatchSubRequest();
            subRequest.setUrl(request.getPath());
            subRequest.setMethod(request.method());
            // Requests without a body or payload leave the sub-request body null, which fastjson
            // omits by default.
            if (request.body() != null && request.body().payload() != null) {
                subRequest.setBody(JSON.toJSONString(request.body().payload().value()));
            }
            subRequests.put(request.getTag(), subRequest);
        }

        batchRequest.setRequests(subRequests);
        return batchRequest;
    }

    public byte[] toBytes() {
        if (cachedBytes == null) {
            // Serializes the batch, reparses it into a generic JSON object, serializes that again
            // and encodes the text with Checks.CHARSET.
            cachedBytes = JSON.parseObject(JSON.toJSONString(buildRequest())).toJSONString().getBytes(Checks.CHARSET);
        }
        return cachedBytes;
    }
}
