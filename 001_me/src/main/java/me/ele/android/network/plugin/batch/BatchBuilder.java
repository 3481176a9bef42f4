/*
 * Gathers gateway requests and turns them into one JSON batch body. Callers add requests with
 * addRequest, may check tags with containsTag, then call toBytes, which builds a BatchPayload
 * keyed by each request's tag and caches the encoded bytes. The cache is filled once and never
 * cleared, so every request must be added before the first toBytes call; later additions do not
 * reach the returned bytes.
 */
package me.ele.android.network.plugin.batch;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.ele.android.network.Checks;
import me.ele.android.network.gateway.GatewayRequest;

public class BatchBuilder {
    /**
     * When AndroidInstantRuntime supports a method id, each method hands its call to this hook and
     * skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-683169870);
    }

    private final List<GatewayRequest> requests = new ArrayList<>();
    private byte[] cachedBytes;

    public void addRequest(GatewayRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112401")) {
            ipChange.ipc$dispatch("112401", new Object[]{this, request});
            return;
        }
        requests.add(request);
    }

    public boolean containsTag(Object tag) {
        if (AndroidInstantRuntime.support($ipChange, "112420")) {
            return ((Boolean) $ipChange.ipc$dispatch("112420", new Object[]{this, tag})).booleanValue();
        }
        int size = requests.size();
        for (int i = 0; i < size; i++) {
            // Linear scan that stops at the first request whose tag equals the argument.
            if (this.requests.get(i).getTag().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private BatchPayload buildBatch() {
        if (AndroidInstantRuntime.support($ipChange, "112411")) {
            return (BatchPayload) $ipChange.ipc$dispatch("112411", new Object[]{this});
        }
        BatchPayload batch = new BatchPayload();
        // LinkedHashMap keeps items in the order requests were added; a repeated tag replaces the
        // earlier item but keeps its position.
        LinkedHashMap<String, BatchItem> reqMap = new LinkedHashMap<>();
        int size = this.requests.size();
        for (int i = 0; i < size; i++) {
            GatewayRequest r = this.requests.get(i);
            BatchItem item = new BatchItem();
            item.setUrl(r.getPath());
            item.setMethod(r.method());
            // Requests without a body or content leave the item's body null; otherwise the content
            // value is written to a JSON string, so it is embedded as text.
            if (r.body() != null && r.body().content() != null) {
                item.setBody(JSON.toJSONString(r.body().content().value()));
            }
            reqMap.put(r.getTag(), item);
        }
        batch.setRequests(reqMap);
        return batch;
    }

    public byte[] toBytes() {
        if (AndroidInstantRuntime.support($ipChange, "112428")) {
            return (byte[]) $ipChange.ipc$dispatch("112428", new Object[]{this});
        }
        if (cachedBytes == null) {
            // The payload is written to JSON, parsed back into a generic object and written again,
            // then encoded with Checks.CHARSET.
            cachedBytes = JSON.parseObject(JSON.toJSONString(buildBatch())).toJSONString().getBytes(Checks.CHARSET);
        }
        return cachedBytes;
    }
}
